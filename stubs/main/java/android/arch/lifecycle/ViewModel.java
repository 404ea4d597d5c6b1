// Stand-in for android.arch.lifecycle.ViewModel (Android Architecture Components).
package android.arch.lifecycle;

public abstract class ViewModel {

  protected void onCleared() {
  }
}
