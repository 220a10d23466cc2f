/*
 * Shows the attachments passed in the "attachFiles" extra as a read-only, four-column grid of
 * thumbnails. onAppendView inflates the layout and binds its views, and onCreate sets up the grid
 * and the empty message. ThumbnailAdapter then binds each AttachInfo through a ThumbnailHolder.
 * Tapping any thumbnail opens ViewPhotosActivity over the whole list, starting at the tapped
 * position.
 */
package com.jaltero.activity.customer;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minovia.nccomponents.photoview.ViewPhotosActivity;
import com.minovia.nccomponents.photoview.model.ViewPhotoModel;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.bean.AttachInfo;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.ncui.list.divider.VerticalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.ImageUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowAttachInfoActivity extends BaseViewActivity {

    @BindView(R.id.recycler_grid)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_layout)
    View mTextLayout;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    private List<AttachInfo> mData;
    private ThumbnailAdapter mAdapter;

    @Override
    protected View onAppendView() {
        View v = getLayoutInflater().inflate(R.layout.view_customer_attach, null);
        // Binds the annotated fields through ShowAttachInfoActivity_ViewBinding, with the inflated
        // view as source; onCreate relies on these fields being bound here.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.attach_info);
        // May be null when the extra is missing; the adapter and the empty check both treat null
        // as an empty list.
        mData = getIntent().getParcelableArrayListExtra("attachFiles");

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Transparent dividers act as spacing of DPUtil.dpToPx(8, ...) between rows and, with the
        // vertical decoration below, between columns.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .size(DPUtil.dpToPx(8, this))
                .showLastDivider()
                .build());
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .size(DPUtil.dpToPx(8, this))
                .showLastDivider()
                .build());

        mAdapter = new ThumbnailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The text section of the layout is not used here, and the empty message appears only when
        // there is nothing to show.
        mTextLayout.setVisibility(View.GONE);
        if (mData == null || mData.size() == 0)
            mEmptyText.setVisibility(View.VISIBLE);
    }

    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.thumbnail_layout, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // A new listener is set on every bind, so a recycled holder opens the viewer at its
            // current position.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer list is rebuilt from mData on each tap, one ViewPhotoModel per
                    // attachment with its parsed URL, name and type. It keeps list order so that
                    // position matches.
                    final ArrayList<ViewPhotoModel> models = new ArrayList<>();
                    for (AttachInfo data: mData)
                        models.add(new ViewPhotoModel(
                                Uri.parse(data.getUrl()),
                                data.getName(),
                                data.getType()));

                    startActivity(ViewPhotosActivity.Companion.newIntent(mSelfActivity, models, position));
                }
            });
            // update loads only a thumbnail; the viewer gets the full URL on tap.
            holder.update(mData.get(position).getUrl());
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumbnail)
        ImageView thumbnail;
        @BindView(R.id.image_progress)
        ProgressBar imageProgress;
        @BindView(R.id.indicator_layout)
        View indicatorLayout;
        @BindView(R.id.image_failed)
        ImageView imageFailed;
        @BindView(R.id.delete)
        View delete;

        public ThumbnailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This screen only displays attachments, so the indicator and delete controls of the
            // thumbnail layout are hidden.
            indicatorLayout.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        public void update(String url) {
            // An empty URL shows the placeholder without any network load.
            if (url.isEmpty()) {
                thumbnail.setImageResource(R.drawable.ic_placeholder_big);
            } else {
                // Asks ImageUtil.formatQiniuThumbnail for a 700 by 700 variant of the URL; Picasso
                // shows the placeholder until that image arrives.
                final String thumbnailUrl = ImageUtil.formatQiniuThumbnail
                        (url, 700, 700);
                Picasso.with(ShowAttachInfoActivity.this)
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.ic_placeholder_big)
                        .into(thumbnail);
            }
        }
    }
}
