// Stand-in for android.arch.lifecycle.Observer (Android Architecture Components).
package android.arch.lifecycle;

public interface Observer<T> {
  void onChanged(T t);
}
