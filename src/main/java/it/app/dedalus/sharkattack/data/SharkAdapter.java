/*
 * Binds a list of Shark records to shark_row cards in a RecyclerView. ViewHolder looks up each
 * row's views once and forwards taps to the listener given through setOnClickListener.
 * onBindViewHolder fills those views from the record at the bound position and hides any field
 * whose value is null. getItemCount caps the row count at SIZE_LIMIT, so records past that index
 * are never bound.
 */
package it.app.dedalus.sharkattack.data;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.app.dedalus.sharkattack.R;
import it.app.dedalus.sharkattack.controller.AppController;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static it.app.dedalus.sharkattack.data.Constant.SIZE_LIMIT;

/**
 * Adapter for the shark list RecyclerView
 */

public class SharkAdapter extends RecyclerView.Adapter<SharkAdapter.ViewHolder> {

    /**
     * The list passed to the constructor is kept by reference, not copied.
     */
    private ArrayList<Shark> sharks;
    private OnItemClickListener itemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SharkAdapter (Context context, ArrayList<Shark> sharks) {
        this.context = context;
        this.sharks = sharks;
    }

  //Inflate view and set viewHolder
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shark_row, parent, false);
        return new ViewHolder(itemView);
    }

    //Bind new element
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every branch below sets both the shown and the hidden state, because a recycled holder
        // keeps the visibility, typeface and background of the row it last displayed.
        Shark shark = sharks.get(position);

        //If the case is fatal the background card view is different
        if(shark.getFatal() != null && shark.getFatal().equals("Y")){
            // Only the exact value "Y" gets the fatal card background; null or any other value
            // gets the default one.
            holder.cardView.setBackgroundResource(R.drawable.card_view);
        } else {
            holder.cardView.setBackgroundResource(R.drawable.card_view_default);
        }

        //Date of attack
        if(shark.getDate() != null) {
            holder.data.setText(shark.getDate());
        } else {
            // A missing date shows the not_available string, read through AppController's
            // application context.
            String text = AppController.getAppContext().getString(R.string.not_available);
            holder.data.setText(text);
        }

        //Type attack
        if(shark.getType() != null){
            holder.type.setVisibility(VISIBLE);
            holder.type.setText(shark.getType());
            //provoked and sea disaster types are bold
            if (shark.getType().equals("Provoked") || shark.getType().equals("Sea Disaster")) {
                holder.type.setTypeface(null, Typeface.BOLD);
            } else {
                holder.type.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.type.setVisibility(GONE);
        }

        //Location (Country/Area/Location)
        String locationText = "";
        // Joins the present parts with "/": USA, Florida and Volusia give "USA/Florida/Volusia";
        // USA and Volusia give "USA/Volusia"; Florida alone gives "Florida". A separator is added
        // only when a later part follows.
        String country = shark.getCountry();
        String area = shark.getArea();
        String location = shark.getLocation();
        if(country != null || area != null || location != null) {
            holder.location.setVisibility(VISIBLE);
            if (country != null && (area != null || location != null)) {
                locationText = country + "/";
            } else if (country != null) {
                locationText = country;
            }
            if (area != null && location != null) {
                locationText = locationText + area + "/";
            } else if (area != null) {
                locationText = locationText + area;
            }
            if (location != null) {
                locationText = locationText + location;
            }
            holder.location.setText(locationText);
        } else {
            holder.location.setVisibility(GONE);
        }

        //Name
        String name = shark.getName();
        // With an age present, the name reads like "John (25)"; an age without a name is not
        // shown.
        String age = shark.getAge();
        if(name != null){
            holder.name.setVisibility(VISIBLE);
            if(age != null) {
                name = shark.getName() + " (" + age + ")";
            }
            holder.name.setText(name);
        } else {
            holder.name.setVisibility(GONE);
        }

        //Activity
        if(shark.getActivity() != null){
            holder.activity.setVisibility(VISIBLE);
            holder.activity.setText(shark.getActivity());
        } else {
            holder.activity.setVisibility(GONE);
        }

        //Injury
        if(shark.getInjury() != null){
            holder.injury.setVisibility(VISIBLE);
            holder.injury.setText(shark.getInjury());
        } else {
            holder.injury.setVisibility(GONE);
        }

        //Animal
        if(shark.getSpecies() != null){
            holder.species.setVisibility(VISIBLE);
            holder.species.setText(shark.getSpecies());
        } else {
            holder.species.setVisibility(GONE);
        }
    }


    //Max is SIZE_LIMIT
    public int getItemCount() {
        // With 450 records, only positions 0 to 299 are shown; with 120 records, all 120 are
        // shown.
        if (sharks.size() > SIZE_LIMIT) {
            return SIZE_LIMIT;
        }
        return sharks.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView data;
        private TextView type;
        private TextView location;
        private TextView name;
        private TextView activity;
        private TextView injury;
        private TextView species;
        private CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);
            // The whole card is the click target.
            itemView.setOnClickListener(this);

            data = itemView.findViewById(R.id.tvData);
            type = itemView.findViewById(R.id.tvType);
            location = itemView.findViewById(R.id.tvLocation);
            name = itemView.findViewById(R.id.tvName);
            activity = itemView.findViewById(R.id.tvActivity);
            injury = itemView.findViewById(R.id.tvInjury);
            species = itemView.findViewById(R.id.tvSpecies);

            cardView = itemView.findViewById(R.id.cardViewShark);
        }

        /**
         * Reports the holder's current adapter position, so setOnClickListener must be called
         * before any row is tapped.
         */
        public void onClick(View v) { itemClickListener.onItemClick(v, getAdapterPosition()); }

    }

    public void setOnClickListener(OnItemClickListener itemClickListener) { this.itemClickListener = itemClickListener; }

}
