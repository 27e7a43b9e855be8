/*
 * Tests the doctor's wallet. It checks the balance and the totals that MyWalletActivity shows
 * against the server's trade records, and the withdrawal chain from wallet to form, confirmation
 * and completion, with its effect on the balance and stored records. It also checks the form's
 * refusals and the two paged record lists, including loading more after a failure. The helpers
 * read rows from the adapter wrapped by the pull-to-refresh list.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.IncomeAndOutgoingsListActivity;
import com.garvetia.doctor.activity.MyWalletActivity;
import com.garvetia.doctor.activity.WithdrawActivity;
import com.garvetia.doctor.activity.WithdrawCompleteActivity;
import com.garvetia.doctor.activity.WithdrawDetailActivity;
import com.garvetia.doctor.activity.WithdrawListActivity;
import com.garvetia.doctor.activity.WithdrawSureActivity;
import com.garvetia.doctor.entity.dto.DoctorDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kfds.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WalletTest extends AppCase {
	/**
	 * Indexed by tradeRecordStatus (0 to 3) to get the expected status label of a row. Any other
	 * status would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] PROGRESS = {"提交申请", "审核中", "即将转到支付宝", "已提现"};

	private MyWalletActivity wallet() {
		Bundle b = new Bundle();
		b.putSerializable("DoctorDTO", asApp(loginAs(CERTIFIED), DoctorDTO.class));
		return start(MyWalletActivity.class, b);
	}

	/**
	 * Sums D6's amounts of one record type whose status lies in the inclusive range. For example,
	 * sum(2, 0, 2) covers withdrawals in status 0, 1 or 2, and sum(2, 3, 3) covers those in status
	 * 3. The callers format the result to two decimals, which hides any error from adding doubles.
	 */
	private double sum(int type, int fromStatus, int toStatus) {
		return server.tradeRecords.stream().filter(r -> r.doctorId.equals("D6") && r.tradeRecordType == type
				&& r.tradeRecordStatus >= fromStatus && r.tradeRecordStatus <= toStatus).mapToDouble(r -> r.tradeRecordAmount).sum();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
	}

	/**
	 * The list adapter is a HeaderViewListAdapter, and unwrapping it counts only data rows, not
	 * the pull-to-refresh header or footer.
	 */
	private static int rows(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String rowText(Activity a, int row, int id) {
		ListAdapter adapter = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		// Builds the row fresh with a null convertView, so any row can be checked whether or not
		// it is on screen.
		return ((TextView) adapter.getView(row, null, list(a)).findViewById(id)).getText().toString();
	}

	@Test
	public void walletShowsBalanceAndServerTotals() {
		MyWalletActivity a = wallet();
		// The balance comes from the DTO and is present at once, while the totals need the
		// server's answer and are waited for.
		assertEquals("￥1288.50", text(a, R.id.my_wallet));
		String total = String.format("￥%.2f", sum(0, 0, 3) + sum(1, 0, 3));
		waitFor(() -> text(a, R.id.m_leiji).equals(total));
		// These fields are read right after m_leiji matched, so this relies on them being filled
		// in the same pass.
		assertEquals(String.format("￥%.2f", sum(2, 3, 3)), text(a, R.id.m_tixian));
		assertEquals(String.format("即将到账%.2f", sum(2, 0, 2)), text(a, R.id.will_come_to_price));
	}

	@Test
	public void withdrawalIsSubmittedAndFlowExits() {
		MyWalletActivity a = wallet();
		click(a, R.id.tixian);
		Intent toWithdraw = next(a);
		// The balance is forwarded as a two-decimal string.
		assertEquals("1288.50", toWithdraw.getStringExtra("doctorBalance"));
		WithdrawActivity w = start(WithdrawActivity.class, toWithdraw.getExtras());
		type(w, R.id.et_withdraw_money, "100");
		type(w, R.id.et_alipay_user, "chen@alipay.example");
		type(w, R.id.et_alipay_name, "陈思远");
		click(w, R.id.btn_tixian);
		Intent toSure = next(w);
		assertEquals(WithdrawSureActivity.class, classOf(toSure));
		WithdrawSureActivity s = start(WithdrawSureActivity.class, toSure.getExtras());
		assertEquals("100.00", text(s, R.id.tv_withdraw_money));
		assertEquals("无", text(s, R.id.tv_shouxufei));
		click(s, R.id.tv_ensure);
		// A one-element array lets the lambda hand back the class it saw, since a lambda cannot
		// assign a local variable.
		Class<?>[] opened = new Class<?>[1];
		waitFor(() -> (opened[0] = nextClass(s)) != null);
		assertEquals(WithdrawCompleteActivity.class, opened[0]);
		// 1288.50 minus the 100 withdrawn leaves 1188.50.
		assertEquals(1188.50, server.doctor(CERTIFIED).doctorBalance, 0.001);
		// The newest trade record and withdraw info are the last ones appended, and the info
		// points to the record by its id.
		State.TradeRecord r = server.tradeRecords.get(server.tradeRecords.size() - 1);
		assertEquals(2, r.tradeRecordType);
		assertEquals(100.0, r.tradeRecordAmount, 0.001);
		State.WithdrawInfo info = server.withdrawInfos.get(server.withdrawInfos.size() - 1);
		assertEquals(r.tradeRecordId, info.tradeRecordId);
		assertEquals("chen@alipay.example", info.withdrawMoneyInfoAccount);
		WithdrawCompleteActivity c = start(WithdrawCompleteActivity.class);
		click(c, R.id.btn_next);
		// Tapping next on the completion screen must finish all four screens of the chain.
		for (Activity screen : new Activity[] {a, w, s, c}) {
			assertTrue(screen.isFinishing());
		}
		WithdrawListActivity records = start(WithdrawListActivity.class);
		// The five existing withdrawals plus the new one make six rows. The newest comes first, in
		// status 1 (审核中).
		waitFor(() -> rows(records) == 6);
		assertEquals("￥100.00", rowText(records, 0, R.id.tv_money));
		assertEquals("审核中", rowText(records, 0, R.id.tv_withdraw_status));
	}

	@Test
	public void withdrawFormRefusesBadAmounts() {
		Bundle b = new Bundle();
		b.putString("doctorBalance", "1288.50");
		WithdrawActivity w = start(WithdrawActivity.class, b);
		// The checks run in order: missing fields first, then the 10 yuan minimum, then the
		// balance, where 1288.51 exceeds 1288.50 by one cent.
		click(w, R.id.btn_tixian);
		assertEquals("请填写完整的提现信息", toast());
		type(w, R.id.et_alipay_user, "chen@alipay.example");
		type(w, R.id.et_alipay_name, "陈思远");
		type(w, R.id.et_withdraw_money, "5");
		click(w, R.id.btn_tixian);
		assertEquals("最低提现金额为10元", toast());
		type(w, R.id.et_withdraw_money, "1288.51");
		click(w, R.id.btn_tixian);
		assertEquals("提现金额不能超过可提现余额", toast());
		// No refusal may open another screen.
		assertNull(next(w));
	}

	@Test
	public void walletRefusesWithdrawalBelowTen() {
		// A balance of 9.5 is under 10, so the wallet refuses before opening the form.
		server.doctor(CERTIFIED).doctorBalance = 9.5;
		MyWalletActivity a = wallet();
		click(a, R.id.tixian);
		assertEquals("最低提现金额为10元", toast());
		assertNull(next(a));
	}

	@Test
	public void withdrawalRecordsNewestFirstWithDetail() {
		loginAs(CERTIFIED);
		WithdrawListActivity a = start(WithdrawListActivity.class);
		waitFor(() -> rows(a) == 5);
		// Creation times are strings in the same fixed format, so comparing them as strings orders
		// them by time, newest first after reversed().
		List<State.TradeRecord> expected = server.tradeRecords.stream().filter(r -> r.tradeRecordType == 2)
				.sorted(Comparator.comparing((State.TradeRecord r) -> r.tradeRecordCreateDt).reversed()).collect(Collectors.toList());
		for (int i = 0; i < 5; i++) {
			State.TradeRecord r = expected.get(i);
			assertEquals(r.tradeRecordCreateDt, rowText(a, i, R.id.tv_time));
			assertEquals(String.format("￥%.2f", r.tradeRecordAmount), rowText(a, i, R.id.tv_money));
			assertEquals(PROGRESS[r.tradeRecordStatus], rowText(a, i, R.id.tv_withdraw_status));
		}
		tapRow(list(a), 1);
		Intent toDetail = next(a);
		assertEquals(WithdrawDetailActivity.class, classOf(toDetail));
		WithdrawDetailActivity d = start(WithdrawDetailActivity.class, toDetail.getExtras());
		// The account is waited for, which shows that the detail screen loads it after it starts.
		waitFor(() -> text(d, R.id.et_alipay_user).equals("chensiyuan@alipay.example"));
		assertEquals("￥200.00", text(d, R.id.tv_money));
		assertEquals("提交申请", text(d, R.id.tv_withdraw_status));
	}

	@Test
	public void withdrawalRecordsPageAgainAfterAFailureAndReloadOnReturn() throws Exception {
		loginAs(CERTIFIED);
		synchronized (server) {
			// Adds six withdrawals with amounts from 10 to 60 on top of the five already there,
			// making 11.
			for (int i = 1; i <= 6; i++) {
				State.TradeRecord r = new State.TradeRecord();
				r.doctorId = "D6";
				r.tradeRecordType = 2;
				r.tradeRecordAmount = 10 * i;
				r.tradeRecordCreateDt = "2026-01-0" + i + " 10:00:00";
				server.tradeRecords.add(r);
			}
		}
		// Built through a controller rather than start, so the test can later drive pause and
		// resume.
		ActivityController<WithdrawListActivity> c = Robolectric.buildActivity(WithdrawListActivity.class).setup();
		WithdrawListActivity a = c.get();
		// The first page holds 10 rows, and paging must bring in the 11th.
		waitFor(() -> rows(a) == 10);
		PullToRefreshListView prlv = a.findViewById(R.id.lv);
		pullWhileFailing(server.tradeRecords, () -> pullUp(prlv));
		waitFor(() -> rows(a) == 11);
		synchronized (server) {
			// Pausing and resuming reloads the list back to the first page of 10 rows. The monitor
			// is held during this, so any server code that synchronizes on it cannot answer until
			// the list has been scrolled.
			c.pause().resume();
			list(a).scrollListBy(list(a).getHeight() / 2);
		}
		waitFor(() -> rows(a) == 10);
	}

	@Test
	public void incomeAndOutgoingsPageOnPullUp() throws Exception {
		loginAs(CERTIFIED);
		IncomeAndOutgoingsListActivity a = start(IncomeAndOutgoingsListActivity.class);
		waitFor(() -> rows(a) == 10);
		// Outgoing amounts are shown with a leading minus, and the newest row is first.
		assertEquals("-￥200.00", rowText(a, 0, R.id.tv_money));
		PullToRefreshListView prlv = a.findViewById(R.id.lv);
		pullWhileFailing(server.tradeRecords, () -> pullUp(prlv));
		// Pulling up after the failure brings the list from 10 rows to all 14.
		waitFor(() -> rows(a) == 14);
	}

}
