/*
 * Reports a resource request's outcome: the response on success, or the exception on error.
 */
package app.ads;

public interface LoadCallback {
    void onSuccess(ResourceRequest request, ResourceResponse response);
    void onError(ResourceRequest request, Exception e);
}
