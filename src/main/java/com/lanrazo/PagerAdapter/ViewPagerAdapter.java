/*
 * Supplies plan slides to a ViewPager. Each page inflates item_plans_slides and fills its image,
 * title and subtitle from the Payment list when one is given. When the list is null, the page is
 * filled from three built-in arrays indexed by position. instantiateItem adds the view to the
 * container and returns the view itself as the page key. isViewFromObject then matches that key by
 * identity, and destroyItem removes it.
 */
package com.lanrazo.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrazo.R;
import com.lanrazo.model.Payment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Payment> mListSlides;
    private LayoutInflater layoutInflater;

    /**
     * images, titles and mSubtitle are parallel arrays, so index i of each describes the same
     * default slide. getCount uses images.length for all three, so they must stay the same length
     * (five).
     */
    private Integer[] images =
            {
                    R.drawable.plans_chat,
                    R.drawable.plans_message_read,
                    R.drawable.plans_destaque,
                    R.drawable.plans_ads,
                    R.drawable.plans_photos
            };

    private String[] titles =
            {
                    "Mensagens",
                    "Notificações",
                    "Destacado",
                    "Sem anúncios",
                    "Mais fotos"
            };
    private String[] mSubtitle =
            {
                    "Envie mensagens ilimitadamente",
                    "Veja se sua mensagem foi lida e seja notificado",
                    "Destaque seu perfil e receba mais visitas",
                    "Navegue sem aparecer anúncios",
                    "Carregue até 15 fotos"
            };

    public ViewPagerAdapter(Context context, List<Payment> mListSlides) {
        this.context = context;
        this.mListSlides = mListSlides;
    }

    @Override
    public int getCount() {
        // Without slides the built-in default pages are shown
        return mListSlides != null ? mListSlides.size() : images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the inflated view itself, so a reference comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is looked up again on every page creation and stored in the field, which
        // requires a non-null context.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View slidePayment = layoutInflater.inflate(R.layout.item_plans_slides, null);

        ImageView imageViewPlan = (ImageView) slidePayment.findViewById(R.id.item_plans_image);

        RelativeLayout slideImageBackground = (RelativeLayout) slidePayment.findViewById(R.id.item_plans_bg_image);

        TextView textViewTitle = (TextView) slidePayment.findViewById(R.id.item_plans_text);
        TextView textViewSubtitle = (TextView) slidePayment.findViewById(R.id.item_plans_subtext);

        // A non-null list always drives the pages. An empty list gives zero pages through getCount
        // rather than the defaults.
        if (mListSlides != null) {
            // The background comes from a resource id on the Payment. The foreground image is
            // loaded asynchronously by Picasso from getPayment_slide_image.
            slideImageBackground.setBackgroundResource(mListSlides.get(position).getPayment_slide_image_bg());
            Picasso.with(context).load(mListSlides.get(position).getPayment_slide_image()).into(imageViewPlan);
            textViewTitle.setText(mListSlides.get(position).getPayment_slide_title());
            textViewSubtitle.setText(mListSlides.get(position).getPayment_slide_subtitle());
        } else {
            // On the default path, position 2 shows plans_destaque, "Destacado" and its matching
            // subtitle.
            imageViewPlan.setImageResource(images[position]);
            textViewTitle.setText(titles[position]);
            textViewSubtitle.setText(mSubtitle[position]);
        }

        ((ViewPager) container).addView(slidePayment, 0);

        return slidePayment;
    }

    /**
     * The object received here is the view returned by instantiateItem, so removing it detaches
     * exactly that page.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View)object);
    }
}
