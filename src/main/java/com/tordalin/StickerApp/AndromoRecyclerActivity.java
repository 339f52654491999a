/*
 * Fills the content with a RecyclerView whose adapter holds the class names that
 * getActivityClassNames returns, read once in initLayout. Each bound cell turns its name into an
 * intent and a label through the base class helpers. A tap sends that intent through
 * ActivityLauncher, so the interstitial timing applies to these starts too. The holder's intent is
 * replaced on every bind, so a recycled cell launches the entry it now shows.
 */
package com.tordalin.StickerApp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lays the entries of getActivityClassNames() out as a grid of cells, each showing
 * that screen's label; a tap opens it.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
	/**
	 * Columns asked of ColumnGridLayoutManager, which adjusts them to the screen's width.
	 */
	private static final int REQUESTED_COLUMNS = 2;

	@Override
	protected void initLayout() {
		setContentView(R.layout.recycler_main);

		final RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, REQUESTED_COLUMNS));
		recyclerView.addItemDecoration(new DividerItemDecoration(this));
		// The adapter keeps this array for its whole life; whatever getActivityClassNames returns
		// later is not seen.
		recyclerView.setAdapter(new EntryAdapter(getActivityClassNames()));
	}

	/**
	 * @return the dashboard activity class names, relative to the package.
	 */
	public String[] getDashboardActivityNames() {
		return getResources().getStringArray(R.array.dashboard_classes);
	}

	private final class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {
		private final String[] classNames;

		EntryAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the item view itself.
			return new EntryViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false));
		}

		@Override
		public void onBindViewHolder(EntryViewHolder holder, int position) {
			// Holders are reused, so this must run on every bind; a holder keeping its old intent
			// would open the previous entry.
			holder.intent = getActivityIntent(classNames[position]);
			holder.label.setText(getActivityLabel(holder.intent));
		}
	}

	private final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final TextView label;
		Intent intent;

		EntryViewHolder(View itemView) {
			super(itemView);
			label = itemView.findViewById(android.R.id.text1);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			ActivityLauncher.launch(AndromoRecyclerActivity.this, intent);
		}
	}
}
