package de.quavador.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import de.quavador.android.app.Activity;
import de.quavador.android.app.AlertDialog;
import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entities;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;

import java.util.ArrayList;

/**
 * List adapter that shows an Entities collection. getCount and getItem read from it, and getView
 * inflates getResourceId rows and lets subclasses fill them through setListViewItem. Row views are
 * registered for clicks and long clicks. The position stored in each row's tag lets onLongClick
 * find its entity and open a dialog offering delete, change and cancel. setEntities,
 * setLayoutInflater and setActivity must be called before the list is shown or those actions run.
 */
public abstract class Adapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	private Entities entities = null;
	private Activity activity = null;
	protected LayoutInflater layoutInflater = null;

	protected abstract int getResourceId();

	protected abstract void setListViewItem(View convertView, int position, LayoutInflater layoutInflater);

	public Adapter() {
		super();
	}

	public void resetUI() {
		this.activity.resetUI();
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException until setEntities has been called.
		return entities.getCount();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when an entity before them is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(getResourceId(), null);
			// Listeners are attached only on inflation; recycled views keep the ones they already
			// have.
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		}
		// recycled views must carry the position they currently show
		convertView.setTag(Integer.valueOf(position));
		setListViewItem(convertView, position, layoutInflater);
		return convertView;
	}

	public void delete(Entity entity) {
		entities.delete(entity);
	}

	@Override
	public boolean onLongClick(View view) {
		// The tag is the Integer position set by getView, so only rows produced there can reach
		// this.
		Entity item = (Entity) getItem((Integer) view.getTag());
		// Each of the three strings is a resource format filled with the item's name, giving the
		// delete, change and cancel entries.
		CharSequence[] choices = {String.format(Resources.getString(view.getContext(), R.string.dialogMessageDelete), item.getName()),
				String.format(Resources.getString(view.getContext(), R.string.dialogMessageChange), item.getName()),
				String.format(Resources.getString(view.getContext(), R.string.dialogMessageCancel), item.getName())};
		AlertDialog.create(activity, item.getName(), this, item, choices).show();
		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	protected void setEntities(Entities entities) {
		this.entities = entities;
	}

	protected Entities getEntities() {
		return entities;
	}

	@Override
	public void onClick(View view) {
		ViewParent viewParent = view.getParent();
		ArrayList<View> children = de.quavador.android.view.ViewGroup.getChilds((ViewGroup) viewParent);
		children.remove(view);
	}

}
