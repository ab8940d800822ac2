/*
 * Shows a company's products, each row with a name and a cached image. When the list belongs to
 * the user's own company, a cancel control is shown on each row. Tapping cancel passes the row to
 * FacilityListAdapter's confirmation dialog along with this adapter and the list. Tapping the
 * image opens EditProductFragment with the product, the company id and the ownership flag. There
 * is no filtering, so the list is fixed at construction.
 */
package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.ui.fragment.EditProductFragment;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.AllProduct;
import com.chat.loha.ui.viewholders.ProductHolder;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductHolder> {
    OnCardClickListner onCardClickListner;
    private List<AllProduct> category;
    private int rowLayout;
    private FragmentActivity context;
    private String company_id;
    /**
     * Controls whether the cancel control is visible. It is also passed on to the edit screen.
     */
    private boolean is_ur_company = false;

    public ProductListAdapter(FragmentActivity context,String company_id,boolean is_ur_company, List<AllProduct> category, OnCardClickListner onCardClickListner) {
        this.category = category;
        this.rowLayout = rowLayout;
        this.context = context;
        this.onCardClickListner = onCardClickListner;
        this.is_ur_company = is_ur_company;
        this.company_id = company_id;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_facilities_row, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, final int position) {
        holder.category_name.setText(category.get(position).getProductName());
        LoadImage.imageLoaderCached( holder.iv_picture,category.get(position).getProductImage());
        // INVISIBLE rather than GONE keeps the control's space, so rows line up whether or not the
        // company is the user's own.
        if (is_ur_company) {
            holder.ll_cancel.setVisibility(View.VISIBLE);
        } else {
            holder.ll_cancel.setVisibility(View.INVISIBLE);
        }
        holder.ll_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A temporary FacilityListAdapter with a null list is built only to call
                // openConfirmationDialog. The call receives this adapter's list, this adapter
                // itself, the row position, and the product's company type and company product id.
                new FacilityListAdapter(context, company_id, is_ur_company, null, onCardClickListner).openConfirmationDialog(category, ProductListAdapter.this, position, category.get(position).getCompanyType(), category.get(position).getCompanyProductId());
            }
        });
        // Only the image opens the edit screen. The rest of the row has no click handler.
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    Bundle args = new Bundle();
                                                    EditProductFragment fragment = new EditProductFragment();
                                                    // The product is passed as a Parcelable under
                                                    // "object", with company_id and is_ur_company as
                                                    // separate arguments.
                                                    args.putParcelable("object", category.get(position));
                                                    args.putString("company_id", company_id);
                                                    args.putBoolean("is_ur_company", is_ur_company);
                                                    fragment.setArguments(args);
                                                    IntentAndFragmentService.replaceFragment(context, fragment, "EditProductFragment");
                                                }
                                            }
        );
    }


    @Override
    public int getItemCount() {
        return category.size();
    }

}
