/*
 * Tests the play-history store and the way OpenCourseManager fetches course periods. The period
 * tests swap ServiceHandle's shared, static HTTP factory for a wrapper that records each GET and
 * can fail it. Each of them restores the real factory in finally, so later tests reach the server
 * directly again. The last test sends one course request straight through a handle and checks the
 * error code that comes back.
 */
package com.zalvalin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.core.HttpRequest;
import com.app.core.ServiceHandle;
import com.app.db.VideoEntityDbHelper;
import com.zalvalin.TestApp;
import com.zalvalin.activity.XSApplication;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The service layer and the play-history store that the jobs rest on. */
public class ServicesTest extends TestApp {

	@Test
	public void historyStoreFindsTheLatestAndEmpties() {
		VideoEntityDbHelper helper = history();
		record(101, 1001, "101_1_v", 10, 3000);
		record(102, 1004, "102_1_v", 20, 9000);
		record(201, 1011, "201_1_v", 30, 5000);
		assertEquals(Long.valueOf(20), helper.getByUrl("102_1_v").getCurrent_time());
		// getLast gives 102's entry, not 201's, even though 201 was recorded after it, so the
		// latest entry is not the one added last.
		assertEquals("102_1_v", helper.getLast().getVideo_url());
		assertNull(helper.getByUrl("none"));
		helper.deleteAll();
		assertEquals(0, helper.getAll().size());
		assertNull(helper.getLast());
	}

	@Test
	public void periodsAreAskedOnceAndEveryQueuedCallbackAnswered() throws Exception {
		final List<String> urls = new ArrayList<>();
		// A fresh boolean[1] holds false, so the network stays up for this whole test.
		ServiceHandle.IHttpFactory real = recordRequests(urls, new boolean[1]);
		try {
			OpenCourseManager manager = XSApplication.getInstance().getCourseManager();
			final List<String> answers = new ArrayList<>();
			manager.getPeriodInfos("102", result -> answers.add("all:" + result.get_items().length));
			manager.getPeriodInfo("102", "1006", result -> answers.add("one:" + result.getName()));
			idleUntil(() -> answers.size() == 2);
			assertEquals("[all:4, one:第3课 UI 设计基础]", answers.toString());
			// Two calls for course 102 led to one GET: the single-period call was answered from
			// the same period-list request.
			assertEquals("[http://api.example/v2/course/open-periods?course_id=102]", urls.toString());

			// This third call is answered at once, with no idleUntil, and makes no new request, so
			// the list is now held in memory.
			manager.getPeriodInfos("102", result -> answers.add("cached"));
			assertEquals(3, answers.size());
			assertEquals(1, urls.size());
		} finally {
			ServiceHandle.setHttpFactory(real);
		}
	}

	@Test
	public void periodsAreAskedAgainOnceTheNetworkIsBack() throws Exception {
		final List<String> urls = new ArrayList<>();
		final boolean[] down = {true};
		ServiceHandle.IHttpFactory real = recordRequests(urls, down);
		try {
			OpenCourseManager manager = XSApplication.getInstance().getCourseManager();
			final List<String> answers = new ArrayList<>();
			manager.getPeriodInfos("102", result -> answers.add("lost"));
			// the request and its one retry both fail
			idleUntil(() -> urls.size() == 2);
			// Only calls made after this point reach the real server.
			down[0] = false;
			manager.getPeriodInfos("102", result -> answers.add("all:" + result.get_items().length));
			idleUntil(() -> answers.size() == 1);
			assertEquals("[all:4]", answers.toString());
			// The count is two failed GETs plus one good one, and the first "lost" callback is
			// never answered, because answers holds only the later result.
			assertEquals(3, urls.size());
		} finally {
			ServiceHandle.setHttpFactory(real);
		}
	}

	/** Puts each GET's address in urls and, while down[0] holds, fails it as a lost network does; returns the real factory. */
	private static ServiceHandle.IHttpFactory recordRequests(final List<String> urls, final boolean[] down) throws Exception {
		idleUntil(() -> XSApplication.getInstance().getCourseManager() != null);
		// The factory is read through reflection, and it is kept so the wrapper can delegate to it
		// and the caller can restore it.
		Field field = ServiceHandle.class.getDeclaredField("httpFactory");
		field.setAccessible(true);
		final ServiceHandle.IHttpFactory real = (ServiceHandle.IHttpFactory) field.get(null);
		ServiceHandle.setHttpFactory(() -> {
			final HttpRequest request = real.Create();
			return new HttpRequest() {
				public void doGet(String url) {
					urls.add(url);
					if (down[0]) {
						// A lost network is faked with code -1 and no body, and the real request
						// is never made.
						onHttpResultListener.onResult(-1, null, "Network is unreachable");
						return;
					}
					// The caller's listener is handed on, so the real server's result reaches it
					// unchanged.
					request.setOnHttpResultListener(onHttpResultListener);
					request.doGet(url);
				}
				public void doPost(String url, String body) {
				}
				public void cancel() {
				}
			};
		});
		return real;
	}

	@Test
	public void failedRequestReachesOnErrorWithTheServersCode() {
		final int[] code = new int[1];
		new OpenCourseService.OpenCourseHandle() {
			protected void onSuccess(OpenCourseService.OpenCourseInfo result, Object userState) {
			}
			protected void onError(int c, Exception error, Object userState) {
				code[0] = c;
			}
		}.execute(new OpenCourseService.OpenCourseArg("999"));
		idleUntil(() -> code[0] != 0);
		assertEquals(404, code[0]);
	}
}
