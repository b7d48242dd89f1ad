/*
 * Describes one method, adding a return type to the modifiers, name, declaring class, parameters
 * and exceptions held by the superclass. format builds the text that DescriptorCache caches per
 * style, in the order modifiers, return type, qualified name and parameter list. For a public
 * static String valueOf(int) in java.lang.String, SIMPLE gives "String.valueOf(..)", FULL gives
 * "String java.lang.String.valueOf(int)", and QUALIFIED gives "public static java.lang.String
 * java.lang.String.valueOf(int)".
 */
package reflect.signature;

import java.lang.reflect.Modifier;
import java.util.Objects;

import reflect.api.member.MethodDescriptor;

public class MethodSignature extends MemberSignature implements MethodDescriptor {

    public Class returnType;

    /**
     * 构造方法
     *
     * @param modifiers 修饰符
     * @param methodName 方法名称
     * @param declaringClass 方法所属类
     * @param parameterTypes 参数类型
     * @param parameterNames 参数名称
     * @param exceptionTypes 异常类型
     * @param returnType 返回类型
     * */
    public MethodSignature(int modifiers, String methodName, Class declaringClass, Class[] parameterTypes,
                String[] parameterNames, Class[] exceptionTypes, Class returnType) {
        super(modifiers, methodName, declaringClass, parameterTypes, parameterNames, exceptionTypes);
        this.returnType = returnType;
    }

    /**
     * 格式为字符串
     *
     * @param options 显示参数
     *
     * @return 格式化方法签名描述
     * */
    @Override
    public String format(DisplayOptions options) {
        StringBuffer buffer = new StringBuffer();
        String modifierLabel = "";

        // 未设置修饰符时无法格式化
        if (modifiers == -1)
            throw new NullPointerException();

        String modifierName;

        // Modifier.toString can return an empty string, for example for 0, so a trailing space is
        // added only when there is text.
        if (options.showModifiers && (modifierName = Modifier.toString(modifiers)).length() != 0)
            modifierLabel = modifierName + " ";

        buffer.append(modifierLabel);

        // The return type and its following space are written only when parameters are included,
        // which is why SIMPLE output starts at the declaring class.
        if (options.includeParams)
            buffer.append(options.formatName(returnType, returnType == null ? null : returnType.getName(), options.shortTypeNames));

        if (options.includeParams)
            buffer.append(" ");

        Objects.requireNonNull(declaringClass);
        // The declaring class name is looked up once and kept in the field inherited from
        // DescriptorCache for later formats.
        if (cachedName == null)
            cachedName = declaringClass.getName();

        buffer.append(options.formatName(declaringClass, cachedName, options.shortDeclaringTypeNames));
        buffer.append(".");
        Objects.requireNonNull(name);
        buffer.append(name);
        // Without parameter detail, "()" and "(..)" still tell a method with no parameters apart
        // from one with parameters.
        if (!options.includeParams) {
            if (parameters.length == 0)
                buffer.append("()");
            else
                buffer.append("(..)");
        } else {
            buffer.append("(");
            options.appendParams(buffer, parameters);
            buffer.append(")");
        }
        // Throws if exceptionTypes is null, even though exceptions are not printed in any style.
        Objects.requireNonNull(exceptionTypes);
        return buffer.toString();
    }
}
