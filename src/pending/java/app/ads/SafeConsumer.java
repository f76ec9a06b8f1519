package app.ads;

public abstract class SafeConsumer<Request> extends Initializer<Request>
{
	// Runs the request and hands any failure to the error handler
	@Override
	public void handle(Request request)
	{
		try
		{
			process(request);
		} catch (Throwable th) {
			onError(th);
		}
	}
}
