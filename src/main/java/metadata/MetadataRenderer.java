/*
 * ExoPlayer renderer for the metadata track. It reads samples from its stream, decodes them with a
 * decoder built from the stream format, flattens nested wrapped entries, and holds at most one
 * pending Metadata until playback reaches its presentation time. Output goes to the MetadataOutput
 * through the given looper, or directly on the rendering thread when no looper is given.
 * Timestamps are kept relative to the stream start position recorded in onStreamChanged. The
 * renderer always reports ready, and it ends once input has ended and nothing is pending.
 */
package metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.BaseRenderer;

import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {

  private static final int MSG_INVOKE_RENDERER = 0;

  private final MetadataOutput output;
  private final Handler outputHandler;
  private final MetadataDecoderFactory decoderFactory;
  private final MetadataInputBuffer buffer;
  private final boolean ignoreDecodeErrors;

  /**
   * Holds at most one decoded item that has not been delivered; while it is set,
   * readSourceMetadata reads nothing more.
   */
  private Metadata pendingMetadata;
  /**
   * Taken from the last format read and copied into each sample buffer before decoding.
   */
  private long subsampleOffsetUs;
  /**
   * Start position of the current stream in renderer time. It is C.TIME_UNSET until a stream is
   * set and again after onDisabled.
   */
  private long positionOffsetUs;
  private MetadataDecoder decoder;
  private boolean inputStreamEnded;
  private boolean outputStreamEnded;

  public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
    this(output, outputLooper, MetadataDecoderFactory.DEFAULT);
  }

  public MetadataRenderer(
      MetadataOutput output,
      Looper outputLooper,
      MetadataDecoderFactory decoderFactory) {
    this(output, outputLooper, decoderFactory, /* ignoreDecodeErrors= */ false);
  }

  public MetadataRenderer(
      MetadataOutput output,
      Looper outputLooper,
      MetadataDecoderFactory decoderFactory,
      boolean ignoreDecodeErrors) {
    super(C.TRACK_TYPE_METADATA);
    this.output = Assertions.checkNotNull(output);
    // Without a looper, outputHandler stays null and metadata is delivered synchronously.
    this.outputHandler =
        outputLooper == null ? null : Util.createHandler(outputLooper, this);
    this.decoderFactory = Assertions.checkNotNull(decoderFactory);
    this.ignoreDecodeErrors = ignoreDecodeErrors;
    buffer = new MetadataInputBuffer();
    positionOffsetUs = C.TIME_UNSET;
  }

  @Override
  public int supportsFormat(Format format) {
    if (decoderFactory.supportsFormat(format)) {
      // Encrypted metadata is reported as unsupported DRM even when the decoder factory handles
      // the format.
      return RendererCapabilities.create(
          format.cryptoType == C.CRYPTO_TYPE_NONE ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_DRM);
    } else {
      return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }
  }

  @Override
  public String getName() {
    return "MetadataRenderer";
  }

  @Override
  public boolean isEnded() {
    return outputStreamEnded;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    // Alternates reading and delivering until a pass delivers nothing, so several samples due at
    // or before positionUs all go out in one call.
    boolean working = true;
    while (working) {
      readSourceMetadata();
      working = maybeOutputPending(positionUs);
    }
  }

  @Override
  protected void onStreamChanged(Format[] formats, long offsetUs, long startPositionUs, MediaSource.MediaPeriodId mediaPeriodId) {
    // Only the first format chooses the decoder.
    decoder = decoderFactory.createDecoder(formats[0]);
    // Rebases a pending item from the old offset to the new stream start so that its absolute time
    // is unchanged. For example, an item at 500 with old offset 1000 and new start 1200 becomes
    // (500 + 1000) - 1200 = 300.
    if (pendingMetadata != null) {
      pendingMetadata =
          pendingMetadata.copyWithPresentationTimeUs(
              (pendingMetadata.presentationTimeUs + positionOffsetUs) - startPositionUs);
    }
    positionOffsetUs = startPositionUs;
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame) {
    // A seek discards the pending item and reopens both input and output, so reading resumes from
    // the new position.
    pendingMetadata = null;
    inputStreamEnded = false;
    outputStreamEnded = false;
  }

  @Override
  protected void onDisabled() {
    // Resetting the offset makes toRelativeTime fail its check until the next onStreamChanged.
    pendingMetadata = null;
    decoder = null;
    positionOffsetUs = C.TIME_UNSET;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Runs on the output looper. dispatchMetadata posts only MSG_INVOKE_RENDERER, so any other
    // code is treated as a state error.
    switch (msg.what) {
      case MSG_INVOKE_RENDERER:
        invokeOutput((Metadata) msg.obj);
        return true;
      default:
        throw new IllegalStateException();
    }
  }

  // Internal methods.

  private void invokeOutput(Metadata metadata) {
    output.onMetadata(metadata);
  }

  private void dispatchMetadata(Metadata metadata) {
    if (outputHandler != null) {
      outputHandler.obtainMessage(MSG_INVOKE_RENDERER, metadata).sendToTarget();
    } else {
      invokeOutput(metadata);
    }
  }

  /**
   * Converts renderer time to stream time, so timeUs 1500 with offset 1000 gives 500. Both values
   * must be set, or the state check throws.
   */
  private long toRelativeTime(long timeUs) {
    Assertions.checkState(timeUs != C.TIME_UNSET);
    Assertions.checkState(positionOffsetUs != C.TIME_UNSET);
    return timeUs - positionOffsetUs;
  }

  private boolean maybeOutputPending(long positionUs) {
    boolean outputted = false;
    // When ignoreDecodeErrors is set, the pending item is delivered without waiting for its
    // presentation time.
    if (pendingMetadata != null
        && (ignoreDecodeErrors
            || pendingMetadata.presentationTimeUs <= toRelativeTime(positionUs))) {
      dispatchMetadata(pendingMetadata);
      pendingMetadata = null;
      outputted = true;
    }
    if (inputStreamEnded && pendingMetadata == null) {
      // We have yielded all decoded metadata and don't expect to receive anything more.
      outputStreamEnded = true;
    }
    return outputted;
  }

  private void readSourceMetadata() {
    // Reads only when nothing is pending and input has not ended, so samples are consumed one at a
    // time.
    if (inputStreamEnded || pendingMetadata != null) {
      return;
    }
    buffer.clear();
    FormatHolder formatHolder = getFormatHolder();
    int result = readSource(formatHolder, buffer, /* readFlags= */ 0);
    if (result == C.RESULT_BUFFER_READ) {
      if (buffer.isEndOfStream()) {
        inputStreamEnded = true;
      } else if (buffer.timeUs >= getLastResetPositionUs()) {
        buffer.subsampleOffsetUs = subsampleOffsetUs;
        buffer.flip();
        // Relies on onStreamChanged having created the decoder.
        MetadataDecoder metadataDecoder = Util.castNonNull(decoder);
        Metadata metadata = metadataDecoder.decode(buffer);
        if (metadata != null) {
          List<Metadata.Entry> entries = new ArrayList<>(metadata.length());
          decodeMetadata(metadata, entries);
          // A sample whose entries all unwrap to nothing leaves nothing pending.
          if (!entries.isEmpty()) {
            pendingMetadata = new Metadata(toRelativeTime(buffer.timeUs), entries);
          }
        }
      }
    } else if (result == C.RESULT_FORMAT_READ) {
      // A format read only updates the subsample offset used for later samples.
      subsampleOffsetUs = Assertions.checkNotNull(formatHolder.format).subsampleOffsetUs;
    }
  }

  /**
   * Flattens entries recursively. An entry that wraps metadata in a format the factory supports is
   * decoded with a new decoder, and its inner entries take its place; any other entry is kept as
   * it is. It overwrites the shared input buffer, which the outer sample has already been decoded
   * from.
   */
  private void decodeMetadata(Metadata metadata, List<Metadata.Entry> decodedEntries) {
    for (int i = 0; i < metadata.length(); i++) {
      Format format = metadata.get(i).getWrappedMetadataFormat();
      if (format != null && decoderFactory.supportsFormat(format)) {
        MetadataDecoder decoder = decoderFactory.createDecoder(format);
        byte[] rawMetadata = Assertions.checkNotNull(metadata.get(i).getWrappedMetadataBytes());
        buffer.clear();
        buffer.ensureSpaceForWrite(rawMetadata.length);
        Util.castNonNull(buffer.data).put(rawMetadata);
        buffer.flip();
        Metadata innerMetadata = decoder.decode(buffer);
        if (innerMetadata != null) {
          decodeMetadata(innerMetadata, decodedEntries);
        }
      } else {
        decodedEntries.add(metadata.get(i));
      }
    }
  }
}
