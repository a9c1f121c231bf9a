// Stand-in for the host SDK (com.garterel.exuno): the parameters and groups of parameters a collector asks for.
package com.garterel.exuno.definition;

import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class ConnectionInfoDefinition implements IConnectionInfoDefinition {
    private final List<ParameterDefinition> parameters = new ArrayList<>();
    private final List<GroupDefinition> groups = new ArrayList<>();

    public ConnectionInfoDefinition with(ParameterDefinition parameter) {
        parameters.add(parameter);
        return this;
    }

    public ConnectionInfoDefinition with(GroupDefinition group) {
        groups.add(group);
        return this;
    }

    @Override
    public List<ParameterDefinition> getParameters() {
        List<ParameterDefinition> all = new ArrayList<>(parameters);
        for (GroupDefinition group : groups) {
            all.addAll(group.parameters);
        }
        return all;
    }

    @Override
    public ITestConnectionResult validate(ConnectionInfo connectionInfo) {
        ExUnoTestConnectionResult result = new ExUnoTestConnectionResult();
        for (ParameterDefinition parameter : getParameters()) {
            String value = connectionInfo.get(parameter.key);
            String problem;
            if (value == null || value.isEmpty()) {
                if (parameter.optional) continue;
                problem = "a value is required";
            } else {
                problem = parameter.problem(value);
            }
            result.addTestResult(problem == null
                    ? new ExUnoTestResult(parameter.key, parameter.label + " is valid", true)
                    : new ExUnoTestResult(parameter.key, parameter.label + ": " + problem, false));
        }
        return result;
    }
}
