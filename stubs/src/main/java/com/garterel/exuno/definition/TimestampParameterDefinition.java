// Stand-in for the host SDK (com.garterel.exuno): a point in time, in the forms ExUnoDate.toDate reads.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoDate;
import com.garterel.exuno.common.InvalidValueException;

public class TimestampParameterDefinition extends ParameterDefinition {
    public TimestampParameterDefinition(String key) {
        super(key);
    }

    @Override
    String problem(String value) {
        try {
            ExUnoDate.toDate(value);
            return null;
        } catch (InvalidValueException e) {
            return e.getMessage();
        }
    }
}
