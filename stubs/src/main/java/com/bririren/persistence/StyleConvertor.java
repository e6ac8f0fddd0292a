/*
 * Stand-in for the platform's StyleConvertor: turns a Java name into its database style.
 */
package com.bririren.persistence;

public final class StyleConvertor {

    private StyleConvertor() {
    }

    /**
     * "ackUserId" gives "ACK_USER_ID" and "EpForceMsg" gives "EP_FORCE_MSG".
     */
    public static String toDatabaseStyle(String name) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                builder.append('_');
            }
            builder.append(Character.toUpperCase(c));
        }
        return builder.toString();
    }
}
