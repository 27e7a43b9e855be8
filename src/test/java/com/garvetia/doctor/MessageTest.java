/*
 * Covers the message list and detail screens. list() logs in, opens the list and waits for the
 * first page of 10. The small helpers read rows through the wrapped adapter, building each view
 * fresh. The server's messages are read and changed only inside blocks synchronized on the server.
 * The tests check unread markers, paging, recovery after a failed request and the read flag set by
 * opening a message.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.MessageDetailActivity;
import com.garvetia.doctor.activity.MessageListActivity;
import com.garvetia.doctor.entity.dto.MessageDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kfds.State;

import org.junit.Test;

public class MessageTest extends AppCase {
	private MessageListActivity list() {
		loginAs(CERTIFIED);
		MessageListActivity a = start(MessageListActivity.class);
		// The certified doctor's first page is full, so the list reaches exactly 10 rows.
		waitFor(() -> adapter(a).getCount() == 10);
		return a;
	}

	private static ListView lv(MessageListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
	}

	private static ListAdapter adapter(MessageListActivity a) {
		return ((HeaderViewListAdapter) lv(a).getAdapter()).getWrappedAdapter();
	}

	private static View row(MessageListActivity a, int i) {
		return adapter(a).getView(i, null, lv(a));
	}

	/**
	 * Finds a message by id under the server lock. get() throws if the id is absent.
	 */
	private State.Message message(String id) {
		synchronized (server) {
			return server.messages.stream().filter(m -> m.doctorMessageId.equals(id)).findFirst().get();
		}
	}

	@Test
	public void listMarksUnreadAndPagesOnPullUp() throws Exception {
		MessageListActivity a = list();
		assertEquals("患者张丽预约了膝关节术后康复，请按时上门。", ((TextView) row(a, 0).findViewById(R.id.msg_content)).getText().toString());
		// Row 0 shows the unread marker and row 5 does not, so the marker follows each message's
		// read flag.
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.tv_unread).getVisibility());
		assertEquals(View.GONE, row(a, 5).findViewById(R.id.tv_unread).getVisibility());
		PullToRefreshListView prlv = (PullToRefreshListView) a.findViewById(R.id.lv);
		pullUp(prlv);
		// The second page adds the last 3, for 13 in all; the last row is the welcome message.
		waitFor(() -> adapter(a).getCount() == 13);
		assertEquals("欢迎加入康复大师", ((TextView) row(a, 12).findViewById(R.id.msg_title)).getText().toString());

		synchronized (server) {
			server.messages.add(null); // the backend's list fails: status 500
		}
		pullUp(prlv);
		// Ending the requests and idling lets the failed pull-up finish and reach the screen
		// before the server list is restored.
		endRequests();
		idle();
		synchronized (server) {
			server.messages.remove(null);
		}
		// After the failure, a pull-down still works and resets the list to the first page.
		pullDown(prlv);
		waitFor(() -> adapter(a).getCount() == 10);
	}

	@Test
	public void tappedMessageIsShownAndMarkedRead() {
		MessageListActivity a = list();
		// The header row shifts positions by one, so position 1 is the first message.
		tapRow(lv(a), 1);
		Intent i = next(a);
		assertEquals(MessageDetailActivity.class, classOf(i));
		assertEquals("M5013", ((MessageDTO) i.getSerializableExtra("MessageDTO")).doctorMessageId);
		MessageDetailActivity d = start(MessageDetailActivity.class, i.getExtras());
		assertEquals(message("M5013").doctorMessageContent, text(d, R.id.tv_msg));
		assertEquals("2026-12-16 11:30:00", text(d, R.id.tv_time));
		// Opening the detail sets the message's read flag to 1 on the server.
		waitFor(() -> message("M5013").doctorMessageIsRead == 1);
	}

	@Test
	public void failedFirstLoadHidesTheProgressBar() throws Exception {
		loginAs(CERTIFIED);
		synchronized (server) {
			server.messages.add(null); // the backend's list fails: status 500
		}
		MessageListActivity a = start(MessageListActivity.class);
		endRequests();
		idle();
		// Even when the very first load fails, the progress bar ends up hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ProgressBar).getVisibility());
	}
}
