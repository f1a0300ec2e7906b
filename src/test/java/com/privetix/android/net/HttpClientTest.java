package com.privetix.android.net;

import com.privetix.android.AppTestBase;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

public class HttpClientTest extends AppTestBase {

	/** loopj holds a finished request's handler only weakly: a collection while its response waits for the main thread loses nothing. */
	@Test
	public void responseWaitingForTheMainThreadOutlivesACollection() throws Exception {
		final String[] body = new String[1];
		HttpClient.get("http://so.videoapp.example/guideMobile.txt", null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId, Object reference) {
				body[0] = result;
			}
		});
		ThreadPoolExecutor requests = requests();
		while (requests.getCompletedTaskCount() == 0)
			Thread.sleep(10);
		System.gc();
		waitFor(() -> body[0] != null);
	}
}
