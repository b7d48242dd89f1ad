/*
 * Declares an interface with three methods that return an array of o, another a, and a Class.
 */
package e0.b.a.r;

import e0.b.a.o;

public interface a {
    o[] a();

    a b();

    Class<?> c();
}
