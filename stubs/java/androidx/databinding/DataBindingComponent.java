// Stands in for the app-generated DataBindingComponent; the app declares no binding components.
package androidx.databinding;

public interface DataBindingComponent {
}
