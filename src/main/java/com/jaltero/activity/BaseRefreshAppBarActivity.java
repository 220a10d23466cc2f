package com.jaltero.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltero.newcore.R;

/**
 * A searchable list screen: the search box under the toolbar, a pull-to-refresh list that asks for the next page
 * (onLoadMore) when its last item shows, and a "more" menu whose sub-menu the screen may fill or hide.
 */
public abstract class BaseRefreshAppBarActivity extends BaseSearchViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected MenuItem mMoreMenu;
    private boolean mNoMoreData = false;

    /** Number of items the list holds. */
    protected abstract int getItemCount();

    protected abstract void onLoadMore();

    @Override
    protected View onAppendView() {
        View view = getLayoutInflater().inflate(R.layout.view_refresh_recyclerview, null);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mNoMoreData || mRefreshLayout.isRefreshing()) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (getItemCount() > 0 && manager.findLastCompletelyVisibleItemPosition() == getItemCount() - 1) {
                    mRefreshLayout.setRefreshing(true);
                    onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_appbar, menu);
        mMoreMenu = menu.findItem(R.id.more);
        return true;
    }

    protected void beginRefreshing() {
        mNoMoreData = false;
        mRefreshLayout.setRefreshing(true);
    }

    protected void endRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    protected void endRefreshingWithNoMoreData() {
        mNoMoreData = true;
        mRefreshLayout.setRefreshing(false);
    }
}
