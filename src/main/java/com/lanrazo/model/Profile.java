/*
 * Maps a profile JSON object with Gson: five private fields carry @Expose and @SerializedName, and
 * the public result, error and profile* fields carry neither. With a default Gson instance every
 * non-transient field, public or private, is read and written under its field name or serialized
 * name; with excludeFieldsWithoutExposeAnnotation only the five annotated fields take part.
 * Accessors are plain get/set pairs with no checks. Profile extends no class here, so it carries
 * none of the inherited Users state.
 */
package com.lanrazo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The JSON key "url" fills imageUrl, so the field can be renamed without changing the wire
     * name, while changing the annotation changes the key read and written.
     */
    @Expose
    @SerializedName("url")
    private String imageUrl;
    /**
     * Boxed Integer, so a missing "age" leaves null rather than 0; unboxing getAge() into an int
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("age")
    private Integer age;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * JSON keys for these fields are their Java names exactly, so renaming any of them changes
     * what Gson reads and writes.
     */
    public String result;
    public String error;
    protected String tutle;
    /**
     * The int profile fields start at 0, so an absent key and an explicit 0 look the same after
     * parsing; the String ones start at null.
     */
    public int profileEstadoCivil;
    public int profileTemFilho;
    public int profileSigno;
    public int profileReligiao;
    public int profileEscolaridade;
    public String profileProfissao;
    public int profileEnteressado;
    public int profileTipoFisico;
    /**
     * profileAltura is a String, not a number, so it is kept as the text given and no parsing
     * happens here.
     */
    public String profileAltura;
    public int profileCorPele;
    public int profileCorOlho;
    public int profileCorCabelo;
    public String profileSobreMim;
    public String profileEncontro;

    /**
     * id is a primitive int, so a payload without "id" yields 0.
     */
    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getAge() {
        return age;
    }
    public void setAge(Integer age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * error and result are public fields that also have accessors, so code may set them either way
     * with the same effect.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getProfileEstadoCivil() {
        return profileEstadoCivil;
    }

    public void setProfileEstadoCivil(int profileEstadoCivil) {
        this.profileEstadoCivil = profileEstadoCivil;
    }

    public int getProfileTemFilho() {
        return profileTemFilho;
    }

    public void setProfileTemFilho(int profileTemFilho) {
        this.profileTemFilho = profileTemFilho;
    }

    public int getProfileSigno() {
        return profileSigno;
    }

    public void setProfileSigno(int profileSigno) {
        this.profileSigno = profileSigno;
    }

    public int getProfileReligiao() {
        return profileReligiao;
    }

    public void setProfileReligiao(int profileReligiao) {
        this.profileReligiao = profileReligiao;
    }

    public int getProfileEscolaridade() {
        return profileEscolaridade;
    }

    public void setProfileEscolaridade(int profileEscolaridade) {
        this.profileEscolaridade = profileEscolaridade;
    }

    public String getProfileProfissao() {
        return profileProfissao;
    }

    public void setProfileProfissao(String profileProfissao) {
        this.profileProfissao = profileProfissao;
    }

    public int getProfileEnteressado() {
        return profileEnteressado;
    }

    public void setProfileEnteressado(int profileEnteressado) {
        this.profileEnteressado = profileEnteressado;
    }

    public int getProfileTipoFisico() {
        return profileTipoFisico;
    }

    public void setProfileTipoFisico(int profileTipoFisico) {
        this.profileTipoFisico = profileTipoFisico;
    }

    public String getProfileAltura() {
        return profileAltura;
    }

    public void setProfileAltura(String profileAltura) {
        this.profileAltura = profileAltura;
    }

    public int getProfileCorPele() {
        return profileCorPele;
    }

    public void setProfileCorPele(int profileCorPele) {
        this.profileCorPele = profileCorPele;
    }

    public int getProfileCorOlho() {
        return profileCorOlho;
    }

    public void setProfileCorOlho(int profileCorOlho) {
        this.profileCorOlho = profileCorOlho;
    }

    public int getProfileCorCabelo() {
        return profileCorCabelo;
    }

    public void setProfileCorCabelo(int profileCorCabelo) {
        this.profileCorCabelo = profileCorCabelo;
    }

    public String getProfileSobreMim() {
        return profileSobreMim;
    }

    public void setProfileSobreMim(String profileSobreMim) {
        this.profileSobreMim = profileSobreMim;
    }

    public String getProfileEncontro() {
        return profileEncontro;
    }

    public void setProfileEncontro(String profileEncontro) {
        this.profileEncontro = profileEncontro;
    }
}
