/*
 * Loads the signed-in user's purchases for the preferred store in a background task and lists
 * them, or opens sign-in when the stored token is empty. The first load shows a progress panel,
 * while a swipe refresh starts a new task that stops the refresh spinner instead. The task's final
 * step switches among error, empty and content panels owned by the fragment, and builds a new list
 * adapter for each successful response. A cart button opens the pre-order screen through the host
 * activity and is shown on resume only while the cart has items.
 */
package io.jalrivik.basic.fragment.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.adapter.PurchaseHistoryListAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.PurchaseHistoryResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.CartHelper;

/**
 * Fragment that shows the signed-in user's purchase history.
 */
public class PurchaseHistoryFragment extends Fragment {
	private static final String TAG = "PurchaseHistoryFragment";
	ListView listView;
	PurchaseHistoryListAdapter adapter;
	String userToken;
	/**
	 * The order transaction id from the arguments is handed to the list adapter. It stays null
	 * when there are no arguments.
	 */
	private String transactionId = null;
	/**
	 * Holds the most recently started task. A refresh replaces the reference without stopping an
	 * earlier task.
	 */
	PurchaseHistoryAsyncTask prodPurchaseHistoryAsyncTask;
	LinearLayout error500View;
	LinearLayout progressView;
	LinearLayout contentView;
	LinearLayout contentEmptyView;
	/**
	 * These hold the views of this instance of the fragment.
	 */
	private FloatingActionButton cartFab;
	private TextView itemCountText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("PurchaseHistoryFragment", "OnCreateView PurchaseHistoryFragment");
		View rootView = inflater.inflate(R.layout.purchase_history_view, container,
				false);
		
		if (getArguments() != null) {
			 transactionId = getArguments().getString("ORDER_TRX_ID_INTENT");
		}			
		
		userToken = ContextHelper.getUserToken(getActivity());
		// An empty token means no signed-in user. In that case the panels and list are never
		// looked up and no load starts.
		if (!userToken.isEmpty()) {

			error500View = (LinearLayout)rootView.findViewById(R.id.purchaseHistoryError500);
			contentView = (LinearLayout)rootView.findViewById(R.id.purchaseHistoryContent);
			contentEmptyView = (LinearLayout)rootView.findViewById(R.id.purchaseHistoryEmpty);

			progressView = (LinearLayout)rootView.findViewById(R.id.purchasesLoadingView);

			listView = (ListView) rootView.findViewById(R.id.itemListOrder);
			// Declared final so the refresh listener can hand it to each new task.
			final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshPage);

			swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.theme_main_color), getActivity().getResources().getColor(R.color.theme_main_color_dark));

			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Passing the refresh layout marks this run as a refresh, so the task leaves
					// the progress panel alone and ends the spinner instead.
					prodPurchaseHistoryAsyncTask = new PurchaseHistoryAsyncTask(getActivity(), adapter, listView, transactionId, swipeRefreshLayout, progressView);
					prodPurchaseHistoryAsyncTask.execute("");
				}
			});

			// A null refresh layout marks the initial load, which shows and hides the progress
			// panel.
			prodPurchaseHistoryAsyncTask = new PurchaseHistoryAsyncTask(getActivity(), adapter, listView, transactionId, null, progressView);
			prodPurchaseHistoryAsyncTask.execute("");
		} else {
			redirectToLogin();
		}

		// The cart button is set up on both the signed-in and the sign-in path.
		cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
		itemCountText = (TextView)rootView.findViewById(R.id.cartItemCount);

		cartFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)PurchaseHistoryFragment.this.getActivity()).openPreOrderFragment();
			}
		});

		return rootView;
	}

	private void redirectToLogin() {
		Intent signInIntent = new Intent(getActivity(), SignInActivity.class);
		// The extra names this screen so the sign-in flow knows which main fragment it came from.
		signInIntent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", ContextHelper.MainActivityFragments.PURCHASE_HISTORY.toString());
		startActivity(signInIntent);
	}

	private void onResponseSuccess(PurchaseHistoryResponse prodPurchaseHistoryResp, String transactionId) {

		error500View.setVisibility(View.GONE);

		// An empty purchase list shows the empty panel, but the adapter is still built from that
		// empty list.
		if (prodPurchaseHistoryResp.getPurchases().isEmpty()) {
			contentView.setVisibility(View.GONE);
			contentEmptyView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentEmptyView.setVisibility(View.GONE);
		}

		// A new adapter replaces the previous one on each success, and the fragment's adapter
		// field follows it.
		adapter = new PurchaseHistoryListAdapter(getActivity(), prodPurchaseHistoryResp.getPurchases(), transactionId);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {     		
		super.onResume();
		//Set title
		getActivity().setTitle(R.string.title_purchase_history);

		// cartFab is null until onCreateView has run, so the cart badge is only updated once the
		// view exists.
		if(cartFab != null) {
			int itemCount = CartHelper.getItemCount(getContext());
			// A count of 0 hides both button and badge. For example, a count of 3 shows the button
			// with the text "3".
			if (itemCount == 0) {
				cartFab.setVisibility(View.GONE);
				itemCountText.setVisibility(View.GONE);
			} else {
				cartFab.setVisibility(View.VISIBLE);
				itemCountText.setText(String.valueOf(itemCount));
				itemCountText.setVisibility(View.VISIBLE);
			}
		}
	}

	public class PurchaseHistoryAsyncTask extends AsyncTask<String, Activity, Object> {
		private static final String TAG = "PurchaseHistoryAsyncTask";

		PurchaseHistoryListAdapter purchaseHistoryListAdapter;
		ListView taskListView;
		private Activity currentActivity;
		ProgressDialog dialog;
		String transactionId;
		private SwipeRefreshLayout swipeRefreshLayout;
		private LinearLayout progressView;

		public PurchaseHistoryAsyncTask(Activity activity,
				PurchaseHistoryListAdapter productListAdapter,
				ListView currentListView, String transactionId, SwipeRefreshLayout swipeRefreshLayout, LinearLayout progressView) {
			this.currentActivity = activity;
			this.purchaseHistoryListAdapter = productListAdapter;
			this.taskListView = currentListView;
			this.transactionId = transactionId;
			this.swipeRefreshLayout = swipeRefreshLayout;
			this.progressView = progressView;
		}

		@Override
		protected void onPreExecute() {
			// A null refresh layout means this is the initial load.
			if(swipeRefreshLayout == null) {
				progressView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(String... strings) {
			Object jsonObject = null;
			try {
				// The token is read again when the task runs, through the fragment's current
				// activity.
				String token = ContextHelper.getUserToken(getActivity());

				// The store id fills the %s. The request asks for up to 10000 purchases starting
				// at offset 0, so there is no paging.
				String requestPath = String.format("/business/%s/purchases/lookup/start/0/limit/10000",
						ContextHelper.getBusinessPreferredStore(currentActivity));

				Log.d(TAG, "Sending Request To [" + requestPath + "]");
				RestClient client = new RestClient(currentActivity);

				jsonObject = client.getObjectWithAuthorization(requestPath, token, PurchaseHistoryResponse.class);

				Log.d("JSON", "JSON object recieved in Async Task  \n" + " >> "
						+ jsonObject.toString());

			} catch (Exception e) {
				// Every exception is caught and logged, leaving a null result for onPostExecute.
				Log.d(TAG, e.getMessage(), e.fillInStackTrace());
			}

			return jsonObject;
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			super.onPostExecute(resultObj);

			// This mirrors onPreExecute: only the initial load hides the progress panel, and only
			// a refresh in progress has its spinner stopped.
			if(swipeRefreshLayout == null) {
				progressView.setVisibility(View.GONE);
			}
			if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(false);
			}

			if (resultObj != null) {
				if(resultObj instanceof PurchaseHistoryResponse) {
					PurchaseHistoryResponse result = (PurchaseHistoryResponse)resultObj;
					onResponseSuccess(result, transactionId);
				} else {
					// A non-null result of an unexpected type is shown the same way as a null
					// result: the error panel appears and the content and empty panels are hidden.
					error500View.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.GONE);
					contentEmptyView.setVisibility(View.GONE);
				}
			} else {
				Log.d(TAG, currentActivity.getString(R.string.internal_error));
				error500View.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				contentEmptyView.setVisibility(View.GONE);
			}

		}
	}
}
