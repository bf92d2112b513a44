/* Stand-in for the data-modeling host's proxy: a wrapper of one host object; equal wrappers wrap the same object. */
package com.sybase.stf.powerdesigner.PdCommon;

import java.lang.reflect.Constructor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseObject {
    private final HostObject node;

    public BaseObject(BaseObject other) {
        node = (other == null ? null : other.node);
    }

    protected BaseObject(HostObject node) {
        this.node = node;
    }

    /** A wrapper of the proxy class named by the object's kind, so that casts to that class work. */
    public static BaseObject wrap(HostObject node) {
        if (node == null)
            return new BaseObject((HostObject) null);
        BaseObject plain = new BaseObject(node);
        for (String pkg : new String[] {"com.sybase.stf.powerdesigner.PdPDM.", "com.sybase.stf.powerdesigner.PdCommon."}) {
            try {
                Constructor<?> c = Class.forName(pkg + node.kind).getConstructor(BaseObject.class);
                return (BaseObject) c.newInstance(plain);
            } catch (ReflectiveOperationException e) {
                // not a class of this package
            }
        }
        return plain;
    }

    public HostObject node() {
        if (node == null)
            throw new IllegalStateException("Member called on a null object");
        return node;
    }

    public boolean isNull() {
        return node == null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BaseObject && ((BaseObject) other).node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }

    public String GetClassName() {
        return node().kind;
    }

    public String GetAttributeText(String name) {
        String value = node().attributes.get(name);
        return value == null ? "" : value;
    }

    public void SetAttributeText(String name, String value) {
        node().attributes.put(name, value);
    }

    public void Delete() {
        node().delete();
    }

    /** Fills %Attribute% and %Owner.Attribute% templates. */
    public String EvaluateTextFor(String template) {
        Matcher m = Pattern.compile("%(?:(\\w+)\\.)?(\\w+)%").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            BaseObject from = (m.group(1) == null ? this : wrap(node().owner));
            m.appendReplacement(out, Matcher.quoteReplacement(from.GetAttributeText(m.group(2))));
        }
        m.appendTail(out);
        return out.toString();
    }

    protected boolean flag(String name) {
        return "true".equalsIgnoreCase(GetAttributeText(name));
    }

    protected void set(String name, Object value) {
        SetAttributeText(name, String.valueOf(value));
    }

    protected ObjectCol col(String name) {
        return new ObjectCol(node(), name);
    }

    protected BaseObject link(String name) {
        return wrap(node().links.get(name));
    }

    protected void link(String name, BaseObject target) {
        node().links.put(name, target == null ? null : target.node);
    }
}
