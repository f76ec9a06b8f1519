package metadata;

import androidx.media3.common.Metadata;

/** A receiver of metadata. */
public interface MetadataOutput {

  /** Called when metadata is emitted. */
  void onMetadata(Metadata metadata);
}
