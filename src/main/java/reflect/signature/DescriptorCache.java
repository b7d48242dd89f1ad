/*
 * Memoizes the text form of a member descriptor, with one string for each display style. describe
 * looks up the style's slot in a three-slot array held through a SoftReference, calls the
 * subclass's format only on a miss, and stores the result back. The GC may clear the array under
 * memory pressure, and it is then rebuilt on the next store. toString always uses the FULL style.
 */
package reflect.signature;

import java.lang.ref.SoftReference;

import reflect.api.MemberDescriptor;

/**
 * 描述缓存
 */
public abstract class DescriptorCache implements MemberDescriptor {

    /**
     * Shared by every instance; it is switched off for good if the cache holder cannot be created.
     */
    public static boolean cacheEnabled = true;

    public int modifiers = -1;
    public String name;
    /**
     * Null until the first describe call.
     */
    public CacheHolder cache;
    public String cachedName;
    public Class declaringClass;
    public ClassLoader classLoader = null;

    /**
     * 描述缓存
     *
     * @param modifiers 修饰符
     * @param name 名称
     * @param declaringClass 类
     * */
    public DescriptorCache(int modifiers, String name, Class declaringClass) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringClass = declaringClass;
    }

    public String describe(DisplayOptions options) {
        String descriptor = null;
        // A local copy is used so that a failure in this call also skips the store step below.
        boolean cacheEnabled = DescriptorCache.cacheEnabled;

        if (cacheEnabled) {
            if (cache == null) {
                try {
                    // On the first call the new array is empty, so it is not read and the string
                    // is always formatted.
                    cache = new SoftStringCache();
                } catch (Throwable e) {
                    cacheEnabled = DescriptorCache.cacheEnabled = false;
                }
            } else {
                // A cleared reference returns null and counts as a miss. options.style must be 0,
                // 1 or 2 to index the three slots.
                String[] array = (String[]) ((SoftStringCache) cache).cache.get();
                if (array != null)
                    descriptor = array[options.style];
            }
        }

        if (descriptor == null)
            descriptor = format(options);

        if (cacheEnabled) {
            SoftStringCache holder = (SoftStringCache) cache;
            String[] array = (String[]) holder.cache.get();
            // If the GC cleared the array between the read and the store, a fresh three-slot array
            // replaces it, so other styles are formatted again when they are next requested.
            if (array == null) {
                array = new String[3];
                holder.cache = new SoftReference(array);
            }

            array[options.style] = descriptor;
        }

        return descriptor;
    }

    @Override
    public final String toString() {
        return describe(DisplayOptions.FULL);
    }

    /**
     * 格式化为字符串
     *
     * @param options 显示参数
     *
     * @return 格式化描述
     * */
    public abstract String format(DisplayOptions options);


    public interface CacheHolder {
    }

    public static final class SoftStringCache implements CacheHolder {

        public SoftReference cache;

        public SoftStringCache() {
            String[] array = new String[3];
            this.cache = new SoftReference(array);
        }
    }
}
