// Stand-in for android.arch.lifecycle.MutableLiveData (Android Architecture Components).
// Keeps the last value; an observer gets the current value (if one was set) when it starts
// observing and every value set after that. The owner is not tracked.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class MutableLiveData<T> {

  private final List<Observer<? super T>> observers = new ArrayList<>();
  private T value;
  private boolean hasValue;

  public MutableLiveData() {
  }

  public void observe(Object owner, Observer<? super T> observer) {
    observers.add(observer);
    if (hasValue) {
      observer.onChanged(value);
    }
  }

  /**
   * No main-thread check here, unlike Android's setValue, which throws when called off the main
   * thread.
   */
  public void setValue(T value) {
    this.value = value;
    hasValue = true;
    for (Observer<? super T> observer : new ArrayList<>(observers)) {
      observer.onChanged(value);
    }
  }

  public T getValue() {
    return value;
  }
}
