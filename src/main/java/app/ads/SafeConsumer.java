package app.ads;

public abstract class SafeConsumer<Request> extends Initializer<Request>
{
	// Runs the request and hands any failure to the error handler
	@Override
	public void initActual(Request request)
	{
		try
		{
			startInitActual(request);
		} catch (Throwable th) {
			onInitActualFail(th);
		}
	}
}
