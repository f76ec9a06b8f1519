/*
 * Base data binding holding a count input field, a progress bar and two text labels for a download
 * progress layout, each assigned once by subclasses through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DownloadProgressBinding extends ViewDataBinding {
  public final EditText countInput;

  public final TextView currentDownload;

  public final TextView downloadStart;

  public final ProgressBar progressBar;

  /**
   * progressBar comes before the two text views here, unlike the field order.
   */
  protected DownloadProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText countInput, ProgressBar progressBar, TextView currentDownload,
      TextView downloadStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countInput = countInput;
    this.progressBar = progressBar;
    this.currentDownload = currentDownload;
    this.downloadStart = downloadStart;
  }
}
