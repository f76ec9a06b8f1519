/*
 * Coordinates a primary request and an alternate request as a single Glide Request that reports to
 * an optional parent coordinator. The alternate is started first, and it may set its image only
 * until the primary succeeds. Only the primary's success or failure is passed to the parent, and
 * the primary's state alone decides isComplete, isRunning and isCleared. Both states are guarded
 * by the lock object passed in. Callers must supply both requests through setRequests before
 * calling begin, clear, pause or isAnyResourceSet, because those methods dereference the requests
 * without null checks.
 */
package app.request;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;
import com.bumptech.glide.request.RequestCoordinator.RequestState;

/**
 * Serves both as the coordinator that the two child requests call back into and as a Request that
 * its own parent drives.
 */
public class PairedRequest
    implements RequestCoordinator, Request
{

    /**
     * parentCoordinator may be null; in that case every parent check below passes and no parent is
     * ever notified.
     */
    public PairedRequest(Object requestLock, RequestCoordinator parentCoordinator)
    {
        alternateState = primaryState = RequestState.CLEARED;
        lock = requestLock;
        parent = parentCoordinator;
    }

    /**
     * Each of these parent checks yields true when there is no parent, so a top-level pair decides
     * from its own state alone.
     */
    private boolean parentCanNotifyFailed()
    {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyNext()
    {
        return parent == null || parent.canSetImage(this);
    }

    private boolean parentCanNotifyResult()
    {
        return parent == null || parent.canNotifyCleared(this);
    }

    @Override
    public boolean isAnyResourceSet()
    {
        synchronized (lock)
        {
            // True when either child holds a resource; the alternate is asked first.
            if (!alternate.isAnyResourceSet())
            {
                return primary.isAnyResourceSet();
            }
        }
        return true;
    }

    @Override
    public void onRequestFailed(Request request)
    {
        synchronized (lock)
        {
            // Any request other than the primary counts as the alternate. Its failure is recorded
            // but not passed up, so the parent hears only of primary failures.
            if (!request.equals(primary))
            {
                alternateState = RequestState.FAILED;
            } else
            {
                primaryState = RequestState.FAILED;
                if (parent != null)
                {
                    parent.onRequestFailed(this);
                }
            }
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request)
    {
        synchronized (lock)
        {
            // Only the primary may report status, and only while neither request holds a resource.
            return parentCanNotifyFailed() && request.equals(primary) && !isAnyResourceSet();
        }
    }

    @Override
    public void clear()
    {
        synchronized (lock)
        {
            starting = false;
            // Both states return to CLEARED, so a later begin() restarts both requests.
            alternateState = primaryState = RequestState.CLEARED;
            alternate.clear();
            primary.clear();
        }
    }

    @Override
    public boolean isCleared()
    {
        synchronized (lock)
        {
            // Reflects the primary only; the alternate's state does not count.
            return primaryState == RequestState.CLEARED;
        }
    }

    @Override
    public boolean canNotifyCleared(Request request)
    {
        synchronized (lock)
        {
            // Only the primary may notify clearing, and not while it is paused.
            return parentCanNotifyResult() && request.equals(primary) && primaryState != RequestState.PAUSED;
        }
    }

    @Override
    public void onRequestSuccess(Request request)
    {
        synchronized (lock)
        {
            // The test here is the reverse of onRequestFailed: any request other than the
            // alternate counts as the primary.
            if (request.equals(alternate))
            {
                alternateState = RequestState.SUCCESS;
            } else
            {
                primaryState = RequestState.SUCCESS;
                if (parent != null)
                {
                    parent.onRequestSuccess(this);
                }
                // A primary success clears an alternate that is still running, paused or cleared,
                // because canSetImage no longer lets it set an image. An alternate that has
                // already finished is left alone.
                if (!(alternateState == RequestState.SUCCESS || alternateState == RequestState.FAILED))
                {
                    alternate.clear();
                }
            }
        }
    }

    @Override
    public void begin()
    {
        synchronized (lock)
        {
            starting = true;
            try
            {
                // The alternate begins first. It is skipped once the primary has succeeded or
                // while the alternate is already running.
                if (primaryState != RequestState.SUCCESS && alternateState != RequestState.RUNNING)
                {
                    alternateState = RequestState.RUNNING;
                    alternate.begin();
                }
                // starting is checked again because clear(), the only other place that resets it,
                // can run on this thread during alternate.begin() while the reentrant lock is
                // held. If that happens, the primary is not started.
                if (starting && primaryState != RequestState.RUNNING)
                {
                    primaryState = RequestState.RUNNING;
                    primary.begin();
                }
            }
            finally
            {
                // Reset in finally so that a throwing child begin() does not leave starting set.
                starting = false;
            }
        }
    }

    @Override
    public RequestCoordinator getRoot()
    {
        synchronized (lock)
        {
            // Walks up to the topmost coordinator, or returns this pair when there is no parent.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public boolean isEquivalentTo(Request request)
    {
        // Not synchronized. Two pairs are equivalent when their primaries and their alternates are
        // pairwise equivalent, with null matching only null.
        if (request instanceof PairedRequest)
        {
            PairedRequest other = (PairedRequest) request;
            return (primary == null ? other.primary == null : primary.isEquivalentTo(other.primary))
                    && (alternate == null ? other.alternate == null : alternate.isEquivalentTo(other.alternate));
        }
        return false;
    }

    @Override
    public boolean canSetImage(Request request)
    {
        synchronized (lock)
        {
            // The alternate may set an image only until the primary has succeeded.
            return parentCanNotifyNext() && (request.equals(primary) || primaryState != RequestState.SUCCESS);
        }
    }

    @Override
    public boolean isComplete()
    {
        synchronized (lock)
        {
            return primaryState == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isRunning()
    {
        synchronized (lock)
        {
            return primaryState == RequestState.RUNNING;
        }
    }

    /**
     * Neither synchronized nor null-checked. The fields are volatile, so the values written here
     * are visible to the other threads that later read them.
     */
    public void setRequests(Request primaryRequest, Request alternateRequest)
    {
        primary = primaryRequest;
        alternate = alternateRequest;
    }

    @Override
    public void pause()
    {
        synchronized (lock)
        {
            // Only unfinished requests are paused. A paused primary also makes canNotifyCleared
            // return false until begin() runs it again.
            if (!(alternateState == RequestState.SUCCESS || alternateState == RequestState.FAILED))
            {
                alternateState = RequestState.PAUSED;
                alternate.pause();
            }
            if (!(primaryState == RequestState.SUCCESS || primaryState == RequestState.FAILED))
            {
                primaryState = RequestState.PAUSED;
                primary.pause();
            }
        }
    }

    private volatile Request primary;
    private volatile Request alternate;
    private final RequestCoordinator parent;
    private final Object lock;
    /**
     * True only while begin() is running; see the reentrancy check there.
     */
    private boolean starting;
    /**
     * After construction, both states are read and written only while holding lock.
     */
    private RequestState primaryState;
    private RequestState alternateState;
}
