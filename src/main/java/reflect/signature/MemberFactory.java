/*
 * Builds reflective descriptions from string data. loadClass resolves type names, including
 * primitive names, through a table. createMethodSignature splits colon-separated type lists and
 * parses the modifiers as hexadecimal to produce a MethodSignature. The static helpers wrap call
 * data into Invocation objects, and createNamedRef numbers each site it makes from a per-factory
 * counter. The class loader of the declaring class is captured once in the constructor and is used
 * for every type lookup.
 */
package reflect.signature;

import java.util.Hashtable;
import java.util.StringTokenizer;

import reflect.api.InvocationInfo;
import reflect.api.MemberDescriptor;
import reflect.api.member.MethodDescriptor;

/**
 * 成员工厂
 */
public final class MemberFactory {
    /**
     * Loaded lazily and then reused as the marker for every type name that cannot be found.
     */
    public static Class classNotFoundClass;
    /**
     * 基本类型
     * */
    public static Hashtable primitiveTypes = new Hashtable();
    /**
     * 空参数列表
     * */
    public static Object[] emptyArgs;
    public String name;
    /**
     * 成员的类
     * */
    public Class declaringClass;
    /**
     * 下个索引
     * */
    public int nextIndex;
    /**
     * 类载入器
     * */
    public ClassLoader classLoader;

    /**
     * 初始化
     * */
    static {
        primitiveTypes.put("void", Void.TYPE);
        primitiveTypes.put("boolean", Boolean.TYPE);
        primitiveTypes.put("byte", Byte.TYPE);
        primitiveTypes.put("char", Character.TYPE);
        primitiveTypes.put("short", Short.TYPE);
        primitiveTypes.put("int", Integer.TYPE);
        primitiveTypes.put("long", Long.TYPE);
        primitiveTypes.put("float", Float.TYPE);
        primitiveTypes.put("double", Double.TYPE);

        // A single shared empty array is passed to every argument-free Invocation.
        emptyArgs = new Object[0];
    }

    /**
     * 构造方法
     *
     * @param declaringClass 类
     * */
    public MemberFactory(String name, Class declaringClass) {
        this.name = name;
        this.declaringClass = declaringClass;
        this.nextIndex = 0;
        // For a class from the bootstrap loader this is null, and loadClass then falls back to
        // Class.forName(name).
        this.classLoader = declaringClass.getClassLoader();
    }


    /**
     *  获得类
     *
     * @param name 类名
     * @param classLoader 类载入器
     *
     * @return 该类
     * */
    public static Class loadClass(String name, ClassLoader classLoader) {
        // "*" resolves to null, which DisplayOptions.formatName shows as "ANONYMOUS".
        if (name.equals("*"))
            return null;

        Class clazz = (Class) primitiveTypes.get(name);

        if (clazz != null)
            return clazz;

        try {
            // With a loader, forName is called with initialize set to false, so static
            // initializers do not run; the single-argument form without a loader does initialize
            // the class.
            if (classLoader == null) {
                return Class.forName(name);
            } else {
                return Class.forName(name, false, classLoader);
            }
        } catch (ClassNotFoundException ex) {
            // A missing class does not throw; the result is ClassNotFoundException.class, so
            // callers receive a Class in every case and have to compare against that marker.
            if (classNotFoundClass == null) {
                try {
                    classNotFoundClass = Class.forName("java.lang.ClassNotFoundException");
                } catch (ClassNotFoundException cnfe) {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
            }

            return classNotFoundClass;
        }
    }

    /**
     * 创建实例
     * */
    public static InvocationInfo createInvocation(InvocationInfo.Site name, Object target, Object base) {
        // Every call here shares emptyArgs, so the args array of these invocations must not be
        // written to.
        return new Invocation(name, target, base, emptyArgs);
    }

    /**
     * 创建单参数调用
     * */
    public static InvocationInfo createSingleArgInvocation(InvocationInfo.Site name, Object target, Object base, Object arg) {
        return new Invocation(name, target, base, new Object[]{arg});
    }

    /**
     * 创建方法签名
     * */
    public MethodDescriptor createMethodSignature(String modifiers, String name,
            String declaringClass, String parameters, String parameterNames, String exceptions,
            String returnType)
    {
        // The modifiers are parsed as hexadecimal: "9" gives 9 (public static), and "19" gives 25
        // (public static final). A non-hex string throws NumberFormatException.
        int mods = Integer.parseInt(modifiers, 16);
        Class declClass = loadClass(declaringClass, classLoader);
        Class[] paramArray;
        String[] paramNameArray;
        Class[] exceptionArray;
        Class rType;

        // Example: "int:java.lang.String" yields {int, String}; an empty string yields no tokens
        // and an empty array. The same splitting applies to names and exceptions.
        StringTokenizer tokens = new StringTokenizer(parameters, ":");
        int count = tokens.countTokens();
        paramArray = new Class[count];
        for (int i = 0; i < count; i++)
            paramArray[i] = loadClass(tokens.nextToken(), classLoader);

        tokens = new StringTokenizer(parameterNames, ":");
        count = tokens.countTokens();
        paramNameArray = new String[count];
        for (int i = 0; i < count; i++)
            paramNameArray[i] = tokens.nextToken();

        tokens = new StringTokenizer(exceptions, ":");
        count = tokens.countTokens();
        exceptionArray = new Class[count];
        for (int i = 0; i < count; i++)
            exceptionArray[i] = loadClass(tokens.nextToken(), classLoader);

        // Primitive names come from the table, so "void" yields Void.TYPE.
        rType = loadClass(returnType, classLoader);
        return new MethodSignature(mods, name, declClass, paramArray, paramNameArray, exceptionArray, rType);
    }

    /**
     * 创建方法引用
     * */
    public InvocationInfo.Site createNamedRef(String name, MemberDescriptor key, int index) {
        // The first ref from a factory gets 0 and each later ref the next integer, because the
        // index is taken before the increment. The MemberRef combines the declaring class, this
        // factory's name and the caller's index.
        return new Invocation.NameRef(nextIndex++, name, key, new MemberRef(declaringClass, this.name, index));
    }

}
