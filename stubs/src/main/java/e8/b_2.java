// Stand-in for the callback interface of the PayWithMyBank (Trustly) SDK (not available here), named as the app calls it.
package e8;

public interface b_2<T, D> {
    void a(T view, D data);
}
