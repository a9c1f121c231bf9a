// Stand-in for the host SDK (com.garterel.exuno): a group of connection parameters, shown together by the host.
package com.garterel.exuno.definition;

import java.util.ArrayList;
import java.util.List;

public class GroupDefinition {
    private final String key;
    private final String label;
    private boolean credentialSet;
    private boolean advanced;
    final List<ParameterDefinition> parameters = new ArrayList<>();

    public GroupDefinition(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public GroupDefinition asCredentialSet() {
        credentialSet = true;
        return this;
    }

    public GroupDefinition asAdvanced() {
        advanced = true;
        return this;
    }

    public GroupDefinition with(ParameterDefinition parameter) {
        parameters.add(parameter);
        return this;
    }
}
