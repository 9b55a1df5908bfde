package com.qq.taf.jce;

import java.io.Serializable;

/**
 * Stand-in for the JCE codec library's struct base (outside code, not the real library). A struct
 * writes its fields with their tags in writeTo and reads them back by tag in readFrom.
 */
public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
