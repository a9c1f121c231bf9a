// Stand-in for the host SDK (com.garterel.exuno): a host parameter accepting the name and address forms enabled.
package com.garterel.exuno.definition;

public class HostnameParameterDefinition extends ParameterDefinition {
    private static final String LABEL = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private boolean fqdn;
    private boolean shortName;
    private boolean ipv4;
    private boolean ipv6;

    public HostnameParameterDefinition(String key, String label) {
        super(key, label);
    }

    public HostnameParameterDefinition(String key) {
        super(key);
    }

    public HostnameParameterDefinition acceptFqdn() {
        fqdn = true;
        return this;
    }

    public HostnameParameterDefinition acceptShortName() {
        shortName = true;
        return this;
    }

    public HostnameParameterDefinition acceptIpv4() {
        ipv4 = true;
        return this;
    }

    public HostnameParameterDefinition acceptIpv6() {
        ipv6 = true;
        return this;
    }

    @Override
    String problem(String value) {
        boolean valid = ipv4 && value.matches(OCTET + "(\\." + OCTET + "){3}")
                || ipv6 && value.contains(":") && value.matches("[0-9A-Fa-f:.]+") && isIpv6(value)
                || shortName && value.matches(LABEL)
                || fqdn && value.matches("(" + LABEL + "\\.)+[A-Za-z][A-Za-z0-9-]*[A-Za-z0-9]\\.?");
        return valid ? null : "'" + value + "' is not an accepted host name or address";
    }

    private static boolean isIpv6(String value) {
        try {
            // a literal with ':' is parsed, never looked up
            return java.net.InetAddress.getByName(value) instanceof java.net.Inet6Address;
        } catch (java.net.UnknownHostException e) {
            return false;
        }
    }
}
