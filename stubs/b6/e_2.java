// Stand-in for Firebase components' shrunk component factory.
package b6;

public interface e_2<T> {
    T h(s component);
}
