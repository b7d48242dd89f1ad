/*
 * Records one call: the call site, the receiver, one extra object and the argument array. Its text
 * form comes from the site, which must be a NameRef. NameRef prints a member name followed by its
 * key's FULL description in parentheses.
 */
package reflect.signature;

import reflect.api.InvocationInfo;
import reflect.api.MemberDescriptor;

public class Invocation implements InvocationInfo {

    public InvocationInfo.Site target;
    public Object receiver;
    public Object argument;
    public Object[] args;

    public Invocation(InvocationInfo.Site target, Object receiver, Object argument, Object[] args) {
        this.target = target;
        this.receiver = receiver;
        this.argument = argument;
        this.args = args;
    }

    @Override
    public final String toString() {
        // The cast requires target to be an Invocation.NameRef, as made by
        // MemberFactory.createNamedRef.
        return ((NameRef) target).toString();
    }

    public static class NameRef implements InvocationInfo.Site {

        public String name;
        public MemberDescriptor key;

        public NameRef(int index, String name, MemberDescriptor key, MemberRef methodRef) {
            this.name = name;
            this.key = key;
        }

        @Override
        public final String toString() {
            DisplayOptions options = DisplayOptions.FULL;
            StringBuffer buffer = new StringBuffer();
            String name = this.name;
            // Only the part after the last '-' is shown: "a-b-run" prints as "run". A name without
            // a dash is printed whole.
            int lastDashIndex = name.lastIndexOf('-');
            if (lastDashIndex != -1) {
                name = name.substring(lastDashIndex + 1);
            }

            // key must be a DescriptorCache; its FULL text is cached, so repeated toString calls
            // reuse it.
            buffer.append(name).append("(").append(((DescriptorCache) key).describe(options)).append(")");
            return buffer.toString();
        }
    }
}
