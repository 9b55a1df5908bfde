package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the JCE codec library's dump writer (outside code, not the real library): display
 * writes one "name: value" line per field, indented by level; displaySimple writes the values on
 * one line, separated by '|' where the caller says another field follows.
 */
public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private JceDisplayer field(String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        return this;
    }

    private JceDisplayer value(Object value, boolean simple) {
        if (value instanceof JceStruct) {
            sb.append(simple ? "{" : "{\n");
            if (simple) {
                ((JceStruct) value).displaySimple(sb, 0);
            } else {
                ((JceStruct) value).display(sb, level + 1);
                for (int i = 0; i < level; i++) {
                    sb.append('\t');
                }
            }
            sb.append('}');
        } else if (value instanceof byte[]) {
            for (byte b : (byte[]) value) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        } else if (value instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object element : (Collection<?>) value) {
                sb.append(sep);
                value(element, true);
                sep = ", ";
            }
            sb.append(']');
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                value(entry.getKey(), true);
                sb.append('=');
                value(entry.getValue(), true);
                sep = ", ";
            }
            sb.append('}');
        } else {
            sb.append(value);
        }
        return this;
    }

    public JceDisplayer display(int value, String name) {
        return field(name).value(value, false).end();
    }

    public JceDisplayer display(long value, String name) {
        return field(name).value(value, false).end();
    }

    public JceDisplayer display(Object value, String name) {
        return field(name).value(value, false).end();
    }

    public JceDisplayer displaySimple(int value, boolean more) {
        return value(value, true).sep(more);
    }

    public JceDisplayer displaySimple(long value, boolean more) {
        return value(value, true).sep(more);
    }

    public JceDisplayer displaySimple(Object value, boolean more) {
        return value(value, true).sep(more);
    }

    private JceDisplayer end() {
        sb.append('\n');
        return this;
    }

    private JceDisplayer sep(boolean more) {
        if (more) {
            sb.append('|');
        }
        return this;
    }
}
