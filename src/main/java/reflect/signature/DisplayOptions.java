/*
 * Holds formatting switches for member descriptions and the three preset combinations used
 * everywhere. The style field of each preset (0, 1 or 2) selects its slot in DescriptorCache's
 * string cache. formatName turns a Class into display text, and appendParams uses it to build
 * comma-separated parameter lists.
 */
package reflect.signature;

/**
 * 显示参数
 */
public class DisplayOptions {

    public static DisplayOptions SIMPLE;
    public static DisplayOptions FULL;
    public static DisplayOptions QUALIFIED;

    public boolean shortTypeNames = true;
    public boolean includeParams = true;
    public boolean showModifiers = false;
    public boolean shortDeclaringTypeNames = false;
    /**
     * Must stay within 0..2, because DescriptorCache indexes a three-slot array with it.
     */
    public int style;

    /**
     * 初始化
     * */
    static {
        // SIMPLE gives short names without parameters; FULL gives short parameter types with a
        // fully qualified declaring class; QUALIFIED gives full names everywhere plus modifiers.
        SIMPLE = new DisplayOptions();
        SIMPLE.shortTypeNames = true;
        SIMPLE.includeParams = false;
        SIMPLE.showModifiers = false;
        SIMPLE.shortDeclaringTypeNames = true;
        SIMPLE.style = 0;
        FULL = new DisplayOptions();
        FULL.shortTypeNames = true;
        FULL.includeParams = true;
        FULL.showModifiers = false;
        FULL.shortDeclaringTypeNames = false;
        FULL.style = 1;
        QUALIFIED = new DisplayOptions();
        QUALIFIED.shortTypeNames = false;
        QUALIFIED.includeParams = true;
        QUALIFIED.showModifiers = true;
        QUALIFIED.shortDeclaringTypeNames = false;
        QUALIFIED.style = 2;
    }

    public DisplayOptions() {

    }

    /**
     * 添加参数描述
     *
     * @param buffer 字符串描述
     * @param paramTypes 参数类型
     * */
    public void appendParams(StringBuffer buffer, Class[] paramTypes) {
        // Example: {int, java.lang.String} with short names appends "int, String". An element must
        // be non-null, because getName is called on it before formatName runs.
        for (int i = 0; i < paramTypes.length; i++) {
            if (i > 0)
                buffer.append(", ");

            buffer.append(formatName(paramTypes[i], paramTypes[i].getName(), shortTypeNames));
        }
    }

    /**
     * 格式化名称
     *
     * @param clazz 类
     * @param typeName 类名称
     * @param shortNames 是否需要简短名称
     *
     * @return 返回类描述
     * */
    public String formatName(Class clazz, String typeName, boolean shortNames) {
        // A null class, such as a missing return type, is shown as "ANONYMOUS".
        if (clazz == null)
            return "ANONYMOUS";

        // Arrays ignore typeName and recurse on the component type: String[][] becomes "String[]"
        // and then "String[][]".
        if (clazz.isArray()) {
            Class componentType = clazz.getComponentType();
            typeName = formatName(componentType, componentType.getName(), shortNames) + "[]";
            return typeName;
        }

        // Example: "java.util.Map$Entry" is cut after the last dot to "Map$Entry" and shown as
        // "Map.Entry"; the full form is "java.util.Map.Entry".
        if (shortNames) {
            int lastDotIndex = typeName.lastIndexOf('.');
            if (lastDotIndex != -1)
                typeName = typeName.substring(lastDotIndex + 1);

            return typeName.replace('$', '.');
        }


        return typeName.replace('$', '.');
    }
}
