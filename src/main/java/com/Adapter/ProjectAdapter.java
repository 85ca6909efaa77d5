/*
 * Lists Kecheng_project entries in a RecyclerView; each row shows a rounded image fetched from the
 * server with the project's name and summary. createHolder creates the rows and makes the adapter
 * the click listener of each. bindHolder fills them: it sizes the views from ScreenMetrics, loads
 * the image and tags the row with its position for onClick to pass to the ItemClickListener. The
 * Fresco hierarchy is built once per holder and again on every bind.
 */
package com.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_project;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.image.FrescoImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private boolean enabled = false;
    private ItemClickListener listener = null;
    private Context context;
    private List<Kecheng_project> projects;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ProjectAdapter(Context context, List<Kecheng_project> projects){
        this.context = context;
        this.projects = projects;
    }

    public ProjectViewHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_zt_public,null);
        ProjectViewHolder viewHolder = new ProjectViewHolder(rootView);
        rootView.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Holds the image and two text views. The constructor gives the image a hierarchy with a 1000
     * ms fade, stretched (FIT_XY) images, and ad_01 as both placeholder and failure image.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView title;
        private TextView summary;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mybasezhuti_public_imageview);
            title = (TextView) itemView.findViewById(R.id.mybasezhuti_public_title);
            summary = (TextView) itemView.findViewById(R.id.mybasezhuti_public_content);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(1000)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(R.drawable.ad_01)
                    .setFailureImage(R.drawable.ad_01)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);
            // Corner radius and border scale with screen density: at density 3 the radius is 15 px
            // and the border 3 px wide, in translucent black.
            roundingParams.setCornersRadius(5 * ScreenMetrics.density);
            roundingParams.setBorderColor(0x22000000);
            roundingParams.setBorderWidth(1 * ScreenMetrics.density);

            hierarchy.setRoundingParams(roundingParams);

            image.setHierarchy(hierarchy);

        }
    }

    public void bindHolder(ProjectViewHolder holder, int position) {
        // The image is made non-clickable and non-focusable so taps fall through to the row view,
        // which carries the click listener.
        holder.image.setClickable(false);
        holder.image.setFocusable(false);

        holder.title.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.summary.setTextSize(ScreenMetrics.getHeightUnit50());
        LinearLayout.LayoutParams linearlayout;
        // 16:9 image sized from the screen width
        if (ScreenMetrics.screenHeight / ScreenMetrics.screenWidth < 1.36) {
            // Both branches build the same params. On a 1080-pixel screen the width is 1080 / 2.3
            // = 469 px, and the height uses the unrounded 469.56 / 16 * 9 = 264 px.
            linearlayout = new LinearLayout.LayoutParams(
                    (int) (((int) ScreenMetrics.screenWidth) / 2.3), (int) (((int) ScreenMetrics.screenWidth) / 2.3 / 16.0 * 9.0));

        } else {
            linearlayout = new LinearLayout.LayoutParams(
                    (int) (((int) ScreenMetrics.screenWidth) / 2.3), (int) (((int) ScreenMetrics.screenWidth) / 2.3 / 16.0 * 9.0));
        }

        // Left and right margins are a 45th of the screen width, 24 px at 1080.
        linearlayout.setMargins((int) (ScreenMetrics.screenWidth / 45.0F), 0, (int) (ScreenMetrics.screenWidth / 45.0F), 0);
        holder.image.setLayoutParams(linearlayout);
        // Title and summary heights are fractions of the screen height: 48 and 96 px on a
        // 1920-pixel screen.
        holder.title.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 40;
        holder.summary.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 20;

        // The address is projectMediumUrl with the project's photo name appended directly, with no
        // separator added here.
        FrescoImageLoader.loadImage(Uri.parse(ServerUrls.projectMediumUrl+projects.get(position).getPhoto()), holder.image);
        holder.title.setText(projects.get(position).getName());
        holder.summary.setText(projects.get(position).getSummary());

        // Builds the same hierarchy as the holder constructor again and sets it after the load
        // call, replacing the one the view already had.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(1000)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(R.drawable.ad_01)
                .setFailureImage(R.drawable.ad_01)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(false);
        roundingParams.setCornersRadius(5 * ScreenMetrics.density);
        roundingParams.setBorderColor(0x22000000);
        roundingParams.setBorderWidth(1 * ScreenMetrics.density);

        hierarchy.setRoundingParams(roundingParams);

        holder.image.setHierarchy(hierarchy);

        // onClick reads this tag back as the position at bind time.
        holder.itemView.setTag(position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ProjectViewHolder) viewHolder, i);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until setListener is given a listener.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
