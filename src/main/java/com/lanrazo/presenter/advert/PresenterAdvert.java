package com.lanrazo.presenter.advert;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.advert.AdvertInterface;
import com.lanrazo.model.Advert;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one advert from the API, passes it to AdvertInterface on the main thread, and reports
 * views and clicks back to the API. Click handling reads the loaded advert, so clicks need a
 * successful load first.
 */
public class PresenterAdvert implements View.OnClickListener {

    private Context mContext;

    private AdvertInterface mAdvertInterface;
    private Advert mAdvert;
    private JsonResponse mJsonResponse;

    //Sendo passado o ativity para validação através do contexto
    public PresenterAdvert(Context context) {
        // The context is cast to Activity to post results to the main thread, so it must be an
        // Activity.
        this.mContext = context;
    }

    //Registrando o listener do ad
    public void setAdvertListener(AdvertInterface advertInterface) {
        // Callbacks use the listener without a null check, so set it before loadAdvert or any
        // click.
        this.mAdvertInterface = advertInterface;
    }

    //Carregado o ad
    public void loadAdvert() {
        // Without a context no request is made and the listener is never called.
        if (mContext != null) {
            //preenchendo dados para encaminhar para o sws
            Users users = new Users();
            users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(mContext));
            //Chamado da api
            final Call<JsonResponse> call = new ApiRetrofit(mContext).getRetrofit().getAd(users.getAddDataRequest());
            //Thread para carregar os dados via API
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // execute() blocks, so it runs on this thread; Android rejects network calls
                    // on the main thread.
                    try {
                        //Chamada dos dados para leitura
                        Response<JsonResponse> retorno = call.execute();
                        //Escrevendo o objeto mJsonResponse com o json carregado..
                        mJsonResponse = retorno.body();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mJsonResponse = null;
                    }
                    //Efeitos enviados na thread principal
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        // A null body comes from a failed call or, with Retrofit, a non-2xx reply;
                        // both are reported as an advert error. A status other than "success" or
                        // "error" calls neither callback.
                        public void run() {
                            //Conferência dos dados e apresentação no dispositivo
                            if (mJsonResponse == null) {
                                //falha de comunicação
                                mAdvertInterface.onAdvertError();
                            } else {
                                //status correto de retorno
                                if (mJsonResponse.getStatus().equals("success")) {
                                    //gerando texto de sucesso
                                    if (mJsonResponse.getSuccess_data() != null) {
                                        String textSuccess = mJsonResponse.getSuccess_data().getSuccess_text();
                                        //gerando advert
                                        mAdvert = mJsonResponse.getSuccess_data().getAdvert();
                                        //devolvendo o AD para ser impressso
                                        mAdvertInterface.onAdvertAdLoaded(mJsonResponse.getSuccess_data().getAdvert());
                                    }
                                }
                                //status incorreto de retorno
                                if (mJsonResponse.getStatus().equals("error")) {
                                    //gerando texto de erro de comunicação
                                    if (mJsonResponse.getError_data() != null) {
                                        String textError = mJsonResponse.getError_data().getError_text();
                                    }
                                    //respondendo com erro
                                    mAdvertInterface.onAdvertError();
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    //Função para poder aplicar a view para click
    public void registerViewForInteraction(View clickableView, List<View> clickableViews) {
        //Registrando o click nas views
        onClick(clickableView, clickableViews);

    }

    /**
     * A visualization is sent only if the view is visible at registration and an advert is already
     * loaded, so call registerViewForInteraction after onAdvertAdLoaded. A null view throws; a
     * null or empty list returns before anything is recorded or registered.
     */
    private void onClick(View clickableView, List<View> clickableViews) {
        if (clickableView == null) {
            throw new IllegalArgumentException("Must provide a View");
        }

        if (clickableViews == null || clickableViews.size() == 0) {
            return;
        }

        //confirmação caso o item esteja apareccend
        if (clickableView.getVisibility() == View.VISIBLE) {
            setAd(false, true);
        }


        // Only views in the list get this presenter as click listener; the single view serves just
        // the visibility check, so put it in the list too if it should be clickable.
        List<View> allClickableViews = new ArrayList<>(clickableViews);
        for (View view : allClickableViews) {
            view.setOnClickListener(this);
        }
    }

    //Interage no botão para retornar ao link desejado
    @Override
    public void onClick(View v) {
        //Avisando o listener do click no AD
        mAdvertInterface.onAdvertAdClicked();

        //caso seja g-play
        if (mAdvert.getAdvert_type() == 1) {
            //caso o gplay nao estja instalado o link é redirecionado alternativo
            try {
                //abertura do android markt
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAdvert.getAdvert_store_code())));
            } catch (ActivityNotFoundException anfe) {
                //apresentando a url caso o maregt nao esteja instalado
                mContext.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAdvert.getAdvert_store_code())), null));
            }
        }

        //caso seja website
        if (mAdvert.getAdvert_type() == 2) {
            //o link é apresentando no website padrão do android
            try {
                //apresentando o web-site no navegador padrão
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdvert.getAdvert_url())));
            } catch (ActivityNotFoundException anfe) {
                //apresentando web-site
                mContext.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdvert.getAdvert_url())), null));
            }
        }

        //user click
        setAd(true, false);


    }


    //Set dos dados com seus respectivos tratamentos
    private void setAd(boolean userClick, boolean visualization) {
        // Nothing is sent without a context or before an advert is loaded. Each call sends user_id
        // and advert_id plus a flag of 1 for the event passed: a click from onClick(View), a
        // visualization from registration.
        if (mContext != null && mAdvert != null) {
            //preenchendo dados para encaminhar para o sws
            Users users = new Users();
            users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(mContext));
            users.setAddDataRequest("advert_id", mAdvert.getAdvert_id());
            //gerando informação caso seja user_click
            if (userClick) {
                //enviando click
                users.setAddDataRequest("advert_user_click", 1);
            }
            //gerando informação caso seja visualização
            if (visualization) {
                //enviando vizualização
                users.setAddDataRequest("advert_visualization", 1);
            }
            //Chamado da api para set dados
            final Call<JsonResponse> call = new ApiRetrofit(mContext).getRetrofit().setAd(users.getAddDataRequest());
            //Thread para enviar os dados via API
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    JsonResponse jsonResponse = null;
                    try {
                        //Chamada dos dados para leitura
                        Response<JsonResponse> retorno = call.execute();
                        //Escrevendo o objeto jsonResponse com o json carregado..
                        jsonResponse = retorno.body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final JsonResponse resposta = jsonResponse;
                    //Efeitos enviados na thread principal
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        // The reply is only read here; it changes neither the advert nor the
                        // listener.
                        public void run() {
                            //Conferência dos dados e apresentação no dispositivo
                            if (resposta != null) {
                                //status correto de retorno
                                if (resposta.getStatus().equals("success")) {
                                    //gerando texto de sucesso
                                    if (resposta.getSuccess_data() != null) {
                                        String textSuccess = resposta.getSuccess_data().getSuccess_text();
                                    }
                                }
                                //status incorreto de retorno
                                if (resposta.getStatus().equals("error")) {
                                    //gerando texto de erro de comunicação
                                    if (resposta.getError_data() != null) {
                                        String textError = resposta.getError_data().getError_text();
                                    }
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
