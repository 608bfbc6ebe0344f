/*
 * Extends Users with dating-profile attributes and turns them into display text. Most attributes
 * are stored as integer codes, and two are free text. Each setValida method takes a value and a
 * Context as arguments instead of reading the fields. It returns a string resource, a fixed
 * Portuguese literal, or the profile_uninformed resource when the value is not matched. In most of
 * these methods, code 1 maps to the shared prefer-not-to-say resource. Two static methods pass the
 * error fields inherited from Users to ErrorServices.
 */
package com.lanrazo.model;

import android.content.Context;

import com.lanrazo.R;

/**
 * Inherits every Users field, so one instance carries both account data and profile codes. The
 * getters and setters here only copy values with no range check, so any int can be stored; only
 * the setValida methods give it meaning.
 */
public class ProfileUser extends Users {

    private long profile_id;
    private long profile_user_id;
    /**
     * Only 2, 4 and 5 have labels for this code in setValidaProfileAprocuraDe. The field default 0
     * falls through to profile_uninformed.
     */
    private int profile_aprocura_de;
    private int profile_estado_civil;
    private int profile_religiao;
    private int profile_escolaridade;
    /**
     * Free text; setValidaProfileProfissao replaces only null, and passes any other value through
     * unchanged.
     */
    private String profile_profissao;
    private int profile_enteressado;
    /**
     * Values 50 to 250 are shown as centimetres, and 251 to 253 get special labels; see
     * setValidaProfileAltura.
     */
    private int profile_altura;
    private int profile_smoke;
    private int profile_child;
    private int profile_drink;
    private int profile_physicist;
    private int profile_animals;
    private String profile_sobre_mim;

    private String type = null;

    public long getProfileUserId() {
        return profile_user_id;
    }

    public void setProfileUserId(long profileUserId) {
        this.profile_user_id = profileUserId;
    }

    public int getProfileAProcuraDe() {
        return profile_aprocura_de;
    }

    public void setProfileAProcuraDe(int profile_aprocura_de) {
        this.profile_aprocura_de = profile_aprocura_de;
    }

    public int getProfileEstadoCivil() {
        return profile_estado_civil;
    }

    public void setProfileEstadoCivil(int estadoCivil) {
        this.profile_estado_civil = estadoCivil;
    }

    public int getProfileReligiao() {
        return profile_religiao;
    }

    public void setProfileReligiao(int profile_religiao) {
        this.profile_religiao = profile_religiao;
    }

    public int getProfileEscolaridade() {
        return profile_escolaridade;
    }

    public void setProfileEscolaridade(int profile_escolaridade) {
        this.profile_escolaridade = profile_escolaridade;
    }

    public String getProfileProfissao() {
        return profile_profissao;
    }

    public void setProfileProfissao(String profile_profissao) {
        this.profile_profissao = profile_profissao;
    }

    public int getProfileInteressado() {
        return profile_enteressado;
    }

    public void setProfileInteressado(int profile_enteressado) {
        this.profile_enteressado = profile_enteressado;
    }

    public int getProfileAltura() {
        return profile_altura;
    }

    public void setProfileAltura(int profile_altura) {
        this.profile_altura = profile_altura;
    }

    public int getProfileSmoke() {
        return profile_smoke;
    }

    public void setProfileSmoke(int profile_smoke) {
        this.profile_smoke = profile_smoke;
    }

    public int getProfileChild() {
        return profile_child;
    }

    public void setProfileChild(int profile_child) {
        this.profile_child = profile_child;
    }

    public int getProfileDrink() {
        return profile_drink;
    }

    public void setProfileDrink(int profile_drink) {
        this.profile_drink = profile_drink;
    }

    public int getProfilePhysicist() {
        return profile_physicist;
    }

    public void setProfilePhysicist(int profile_physicist) {
        this.profile_physicist = profile_physicist;
    }

    public int getProfileAnimals() {
        return profile_animals;
    }

    public void setProfileAnimals(int profile_animals) {
        this.profile_animals = profile_animals;
    }

    public String getProfileSobreMim() {
        return profile_sobre_mim;
    }

    public void setProfileSobreMim(String profile_sobre_mim) {
        this.profile_sobre_mim = profile_sobre_mim;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the label from the argument alone and neither reads nor changes this object's fields.
     * A caller who wants this profile's text passes getProfileAProcuraDe() itself. Codes 1 and 3
     * have no case, so 3 returns profile_uninformed.
     */
    public String setValidaProfileAprocuraDe(int profile_aprocura_de, Context ctx){
        String aProcuraDe;

        switch (profile_aprocura_de) {
            case 2:
                aProcuraDe = ctx.getString(R.string.all_profile_title_with_women);
                break;
            case 4:
                aProcuraDe = ctx.getString(R.string.all_profile_title_with_men);
                break;
            case 5:
                aProcuraDe = ctx.getString(R.string.all_profile_title_with_men_women);
                break;
            // Catches 0, negatives and any unlisted code. Every branch calls ctx.getString, so a
            // null ctx throws NullPointerException for any input.
            default:
                aProcuraDe = ctx.getString(R.string.profile_uninformed);
                break;
        }
        return aProcuraDe;
    }

    /**
     * Codes 1 to 5 map to resources. For example, 3 gives
     * all_profile_title_marital_status_divorced and 6 gives profile_uninformed.
     */
    public String setValidaProfileEstadoCivil(int profile_estado_civil, Context ctx){
        String estadoCivil;

        switch (profile_estado_civil) {
            case 1:
                estadoCivil = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                estadoCivil = ctx.getString(R.string.all_profile_title_marital_status_not_married);
                break;
            case 3:
                estadoCivil = ctx.getString(R.string.all_profile_title_marital_status_divorced);
                break;
            case 4:
                estadoCivil = ctx.getString(R.string.all_profile_title_marital_status_widower);
                break;
            case 5:
                estadoCivil = ctx.getString(R.string.all_profile_title_marital_status_separate);
                break;
            default:
                estadoCivil = ctx.getString(R.string.profile_uninformed);
                break;
        }
        return estadoCivil;
    }

    /**
     * Follows the same scheme over codes 1 to 8, where 8 maps to the generic all_profile_others
     * resource.
     */
    public String setValidaProfileReligiao(int profile_religiao, Context ctx){
        String religiao;

        switch (profile_religiao){
            case 1:
                religiao = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                religiao = ctx.getString(R.string.all_profile_title_religion_christian);
                break;
            case 3:
                religiao = ctx.getString(R.string.all_profile_title_religion_catholic);
                break;
            case 4:
                religiao = ctx.getString(R.string.all_profile_title_religion_batista);
                break;
            case 5:
                religiao = ctx.getString(R.string.all_profile_title_religion_jewish);
                break;
            case 6:
                religiao = ctx.getString(R.string.all_profile_title_religion_new_age);
                break;
            case 7:
                religiao = ctx.getString(R.string.all_profile_title_religion_without_religion);
                break;
            case 8:
                religiao = ctx.getString(R.string.all_profile_others);
                break;
            default:
                religiao = ctx.getString(R.string.profile_uninformed);
                break;
        }


        return religiao;
    }

    /**
     * Takes no Context because every label here is a hard-coded literal, so the output does not
     * follow the device locale. The values 251, 252 and 253 are tested first. Any other value
     * starts as "Não informado" and is replaced only if the loop finds it.
     */
    public String setValidaProfileAltura(int profile_altura){
        String altura;

        if(profile_altura == 251){
            altura = "Mais de 250 cm";
        }
        else if(profile_altura == 252){
            altura = "Outros";
        }
        else if(profile_altura == 253){
            altura = "Prefiro não dizer";
        }
        else{

            altura = "Não informado";

            // Scans 50 through 250 inclusive and stops at the first match, which amounts to a
            // range check. For example, 170 gives "170 cm", while 40 or 0 keep "Não informado".
            for(int i=50; i<=250; i++){

                if(i == profile_altura){
                    altura = i + " cm";
                    break;
                }

            }

        }

        return altura;
    }

    /**
     * Codes 1 to 7 have labels, so 0 or 8 give profile_uninformed.
     */
    public String setValidaProfileInteressado(int profile_interessado, Context ctx){
        String interessado;

        switch (profile_interessado){
            case 1:
                interessado = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                interessado = ctx.getString(R.string.all_profile_title_searching_chat);
                break;
            case 3:
                interessado = ctx.getString(R.string.all_profile_title_searching_friendship);
                break;
            case 4:
                interessado = ctx.getString(R.string.all_profile_title_searching_dating);
                break;
            case 5:
                interessado = ctx.getString(R.string.all_profile_title_searching_stay);
                break;
            case 6:
                interessado = ctx.getString(R.string.all_profile_title_searching_serious_relationship);
                break;
            case 7:
                interessado = ctx.getString(R.string.all_profile_title_searching_marry);
                break;
            default:
                interessado = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return interessado;
    }

    /**
     * Returns non-null text unchanged and swaps only null for profile_uninformed. ctx is used only
     * in the null branch, so a null ctx fails only when the text is null.
     */
    public String setValidaProfileProfissao(String profile_profissao, Context ctx){
        String profissao;

        if(profile_profissao == null){
            profissao = ctx.getString(R.string.profile_uninformed);
        }
        else{
            profissao = profile_profissao;
        }

        return profissao;
    }

    /**
     * Uses the same null rule as setValidaProfileProfissao: text passes through, and null becomes
     * profile_uninformed.
     */
    public String setValidaProfileSobreMim(String profile_sobre_mim, Context ctx){
        String sobreMim;

        if(profile_sobre_mim == null){
            sobreMim = ctx.getString(R.string.profile_uninformed);
        }
        else{
            sobreMim = profile_sobre_mim;
        }

        return sobreMim;
    }

    /**
     * Codes 1 to 10 each map to their own resource. For example, 10 gives
     * all_profile_title_education_bachelor_degree and 11 gives profile_uninformed.
     */
    public String setValidaProfileEscolaridade(int profile_escolaridade, Context ctx){
        String escolaridade;

        switch (profile_escolaridade){
            case 1:
                escolaridade = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                escolaridade = ctx.getString(R.string.all_profile_title_education_elementary_school);
                break;
            case 3:
                escolaridade = ctx.getString(R.string.all_profile_title_education_high_school);
                break;
            case 4:
                escolaridade = ctx.getString(R.string.all_profile_title_education_incomplete_technician);
                break;
            case 5:
                escolaridade = ctx.getString(R.string.all_profile_title_education_professional_technician);
                break;
            case 6:
                escolaridade = ctx.getString(R.string.all_profile_title_education_graduate);
                break;
            case 7:
                escolaridade = ctx.getString(R.string.all_profile_title_education_post_graduate);
                break;
            case 8:
                escolaridade = ctx.getString(R.string.all_profile_title_education_doctorate_degree);
                break;
            case 9:
                escolaridade = ctx.getString(R.string.all_profile_title_education_post_doctoral);
                break;
            case 10:
                escolaridade = ctx.getString(R.string.all_profile_title_education_bachelor_degree);
                break;
            default:
                escolaridade = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return escolaridade;
    }

    /**
     * Mixes two sources. Code 1 and unmatched codes come from resources and follow the locale,
     * while 2 to 5 are fixed Portuguese literals. ctx is touched only in the resource branches, so
     * a null ctx fails only for those codes.
     */
    public String setValidaProfileSmoke(int profile_smoke, Context ctx){
        String smoke;

        switch (profile_smoke){
            case 1:
                smoke = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                smoke = "Não";
                break;
            case 3:
                smoke = "Fumo ocasionalmente";
                break;
            case 4:
                smoke = "Fumo regularmente";
                break;
            case 5:
                smoke = "De vez em quando";
                break;
            default:
                smoke = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return smoke;
    }

    /**
     * Uses the same mix as setValidaProfileSmoke: 2 to 4 are literals, while 1 and unmatched codes
     * read resources through ctx.
     */
    public String setValidaProfileChild(int profile_child, Context ctx){
        String child;

        switch (profile_child){
            case 1:
                child = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                child = "Não tenho filhos";
                break;
            case 3:
                child = "Sim, tenho filhos";
                break;
            case 4:
                child = "Sim, tenho filhos Adultos";
                break;
            default:
                child = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return child;
    }

    /**
     * Codes 2 to 4 return literals, and code 1 and the default read resources. For example, 3
     * gives "Sim, socialmente".
     */
    public String setValidaProfileDrink(int profile_drink, Context ctx){
        String drink;

        switch (profile_drink){
            case 1:
                drink = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                drink = "Não bebo";
                break;
            case 3:
                drink = "Sim, socialmente";
                break;
            case 4:
                drink = "Sim, frequentemente";
                break;
            default:
                drink = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return drink;
    }

    /**
     * Codes 2 to 7 are literals and need no ctx. Only 1 and unmatched codes such as 0 or 8 call
     * getString.
     */
    public String setValidaProfilePhysicist(int profile_physicist, Context ctx){
        String physicist;

        switch (profile_physicist){
            case 1:
                physicist = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                physicist = "Em forma";
                break;
            case 3:
                physicist = "Atlético";
                break;
            case 4:
                physicist = "Alguns quilinhos a mais";
                break;
            case 5:
                physicist = "Magro";
                break;
            case 6:
                physicist = "Fofinho e com charme";
                break;
            case 7:
                physicist = "Musculoso";
                break;
            default:
                physicist = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return physicist;
    }

    /**
     * Codes 2 to 8 are literals, including 8. Only 1 and unmatched codes use ctx.
     */
    public String setValidaProfileAnimals(int profile_animals, Context ctx){
        String animals;

        switch (profile_animals){
            case 1:
                animals = ctx.getString(R.string.all_profile_prefer_not_to_say);
                break;
            case 2:
                animals = "Não tenho";
                break;
            case 3:
                animals = "Tenho vários";
                break;
            case 4:
                animals = "Tenho gato";
                break;
            case 5:
                animals = "Tenho cachorro";
                break;
            case 6:
                animals = "Tenho gato e cachorro";
                break;
            case 7:
                animals = "Tenho passáro";
                break;
            case 8:
                animals = "Não quero";
                break;
            default:
                animals = ctx.getString(R.string.profile_uninformed);
                break;
        }

        return animals;
    }

    /**
     * Registra o erro no sistema ** SEM CONTEXT **
     * @param model
     */
    public static void executeErrorServices(ProfileUser model){
        // Forwards the five inherited error fields unchanged, plus a fixed source tag; a null
        // model throws NullPointerException before the service is reached. Being static, this
        // hides Users.executeErrorServices. The compiler picks the version from the argument's
        // declared type, so a ProfileUser held in a Users variable goes to the Users version.
        ErrorServices.getErrorServices(model.getErrorNo(), model.getErrorMsg(), model.getErrorFile(), model.getErrorLine(), model.getErrorType(), "Photos");
    }

    /**
     * Registra o erro no sistema ** COM CONTEXT **
     * @param model
     * @param ctx
     */
    public static void executeErrorServices(ProfileUser model, Context ctx){
        // Same forwarding as the version without Context, but passes ctx through to the service's
        // Context overload.
        ErrorServices.getErrorServices(model.getErrorNo(), model.getErrorMsg(), model.getErrorFile(), model.getErrorLine(), model.getErrorType(), "Photos", ctx);
    }

}
