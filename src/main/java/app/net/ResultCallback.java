/*
 * Receives a PageLoader outcome; getData supplies the result while throttled.
 */
package app.net;

public interface ResultCallback
{
	public void onSuccess(String data) throws Exception;

	public String getData() throws Exception;

	public void onError(String error);
}
