/*
 * Carries pricing and distance parameters as strings: TYPE_ROUND, the two DELTA values, MIN_KM,
 * UNIDAD_DISTANCIA, CANTIDAD_POR_METRO, a CONSTANTE_COBRO with COSTO_POR_DISTANCIA and
 * COSTO_POR_MINUTO, the minimum-cost switches and values, CONSTANTE and GRUPO_ZONA. The Z1, Z2 and
 * Z3 fields repeat the unprefixed quartet of CONSTANTE_COBRO, COSTO_POR_DISTANCIA,
 * COSTO_POR_MINUTO and MIN_COST, giving three more variants beside the default set. No accessor
 * converts or validates anything, so a caller must parse each value and handle null, which every
 * field holds until set.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Subclasses SDBean, so an instance can be passed wherever an SDBean is expected.
 */
public class BeanParametrosEmpresa extends SDBean {

    /**
     * All fields are Strings even when they hold numbers, so a caller converts them itself;
     * Double.parseDouble throws NullPointerException on an unset field and NumberFormatException
     * on text that is not a number.
     */
    private String TYPE_ROUND;
    private String DELTA;
    private String MIN_KM;
    private String DELTA_ONLY_DESTINO_INICIO;
    private String CANTIDAD_POR_METRO;
    private String UNIDAD_DISTANCIA;
    private String CONSTANTE_COBRO;
    private String COSTO_POR_DISTANCIA;
    private String COSTO_POR_MINUTO;
    private String Z3_CONSTANTE_COBRO;
    private String Z3_COSTO_POR_DISTANCIA;
    private String Z3_COSTO_POR_MINUTO;
    private String Z2_CONSTANTE_COBRO;
    private String Z2_COSTO_POR_DISTANCIA;
    private String Z2_COSTO_POR_MINUTO;
    private String Z1_CONSTANTE_COBRO;
    private String Z1_COSTO_POR_DISTANCIA;
    private String Z1_COSTO_POR_MINUTO;
    /**
     * ENABLE_MIN_COST and USA_MIN_COST are separate strings, and nothing in this class relates
     * either one to MIN_COST or to the Z1, Z2 and Z3 minimum-cost values.
     */
    private String ENABLE_MIN_COST;
    private String MIN_COST;
    private String Z3_MIN_COST;
    private String Z2_MIN_COST;
    private String Z1_MIN_COST;
    private String USA_MIN_COST;
    private String CONSTANTE;
    private String GRUPO_ZONA;

    /**
     * Under JavaBeans naming a property whose first two letters are upper case keeps its capitals,
     * so getCANTIDAD_POR_METRO gives the property CANTIDAD_POR_METRO and getZ1_CONSTANTE_COBRO
     * gives Z1_CONSTANTE_COBRO.
     */
    public String getCANTIDAD_POR_METRO() {
        return CANTIDAD_POR_METRO;
    }

    public void setCANTIDAD_POR_METRO(String CANTIDAD_POR_METRO) {
        this.CANTIDAD_POR_METRO = CANTIDAD_POR_METRO;
    }

    public String getCONSTANTE_COBRO() {
        return CONSTANTE_COBRO;
    }

    public void setCONSTANTE_COBRO(String CONSTANTE_COBRO) {
        this.CONSTANTE_COBRO = CONSTANTE_COBRO;
    }

    public String getCOSTO_POR_DISTANCIA() {
        return COSTO_POR_DISTANCIA;
    }

    public void setCOSTO_POR_DISTANCIA(String COSTO_POR_DISTANCIA) {
        this.COSTO_POR_DISTANCIA = COSTO_POR_DISTANCIA;
    }

    public String getCOSTO_POR_MINUTO() {
        return COSTO_POR_MINUTO;
    }

    public void setCOSTO_POR_MINUTO(String COSTO_POR_MINUTO) {
        this.COSTO_POR_MINUTO = COSTO_POR_MINUTO;
    }

    public String getDELTA() {
        return DELTA;
    }

    public void setDELTA(String DELTA) {
        this.DELTA = DELTA;
    }

    public String getDELTA_ONLY_DESTINO_INICIO() {
        return DELTA_ONLY_DESTINO_INICIO;
    }

    public void setDELTA_ONLY_DESTINO_INICIO(String DELTA_ONLY_DESTINO_INICIO) {
        this.DELTA_ONLY_DESTINO_INICIO = DELTA_ONLY_DESTINO_INICIO;
    }

    public String getENABLE_MIN_COST() {
        return ENABLE_MIN_COST;
    }

    public void setENABLE_MIN_COST(String ENABLE_MIN_COST) {
        this.ENABLE_MIN_COST = ENABLE_MIN_COST;
    }

    public String getMIN_COST() {
        return MIN_COST;
    }

    public void setMIN_COST(String MIN_COST) {
        this.MIN_COST = MIN_COST;
    }

    public String getMIN_KM() {
        return MIN_KM;
    }

    public void setMIN_KM(String MIN_KM) {
        this.MIN_KM = MIN_KM;
    }

    public String getTYPE_ROUND() {
        return TYPE_ROUND;
    }

    public void setTYPE_ROUND(String TYPE_ROUND) {
        this.TYPE_ROUND = TYPE_ROUND;
    }

    public String getUNIDAD_DISTANCIA() {
        return UNIDAD_DISTANCIA;
    }

    public void setUNIDAD_DISTANCIA(String UNIDAD_DISTANCIA) {
        this.UNIDAD_DISTANCIA = UNIDAD_DISTANCIA;
    }

    public String getZ1_CONSTANTE_COBRO() {
        return Z1_CONSTANTE_COBRO;
    }

    /**
     * The lower-case parameter z1_CONSTANTE_COBRO differs from the field name, so the assignment
     * reaches the field without "this."; the other Z setters follow the same pattern.
     */
    public void setZ1_CONSTANTE_COBRO(String z1_CONSTANTE_COBRO) {
        Z1_CONSTANTE_COBRO = z1_CONSTANTE_COBRO;
    }

    public String getZ1_COSTO_POR_DISTANCIA() {
        return Z1_COSTO_POR_DISTANCIA;
    }

    public void setZ1_COSTO_POR_DISTANCIA(String z1_COSTO_POR_DISTANCIA) {
        Z1_COSTO_POR_DISTANCIA = z1_COSTO_POR_DISTANCIA;
    }

    public String getZ1_COSTO_POR_MINUTO() {
        return Z1_COSTO_POR_MINUTO;
    }

    public void setZ1_COSTO_POR_MINUTO(String z1_COSTO_POR_MINUTO) {
        Z1_COSTO_POR_MINUTO = z1_COSTO_POR_MINUTO;
    }

    public String getZ1_MIN_COST() {
        return Z1_MIN_COST;
    }

    public void setZ1_MIN_COST(String z1_MIN_COST) {
        Z1_MIN_COST = z1_MIN_COST;
    }

    public String getZ2_CONSTANTE_COBRO() {
        return Z2_CONSTANTE_COBRO;
    }

    public void setZ2_CONSTANTE_COBRO(String z2_CONSTANTE_COBRO) {
        Z2_CONSTANTE_COBRO = z2_CONSTANTE_COBRO;
    }

    public String getZ2_COSTO_POR_DISTANCIA() {
        return Z2_COSTO_POR_DISTANCIA;
    }

    public void setZ2_COSTO_POR_DISTANCIA(String z2_COSTO_POR_DISTANCIA) {
        Z2_COSTO_POR_DISTANCIA = z2_COSTO_POR_DISTANCIA;
    }

    public String getZ2_COSTO_POR_MINUTO() {
        return Z2_COSTO_POR_MINUTO;
    }

    public void setZ2_COSTO_POR_MINUTO(String z2_COSTO_POR_MINUTO) {
        Z2_COSTO_POR_MINUTO = z2_COSTO_POR_MINUTO;
    }

    public String getZ2_MIN_COST() {
        return Z2_MIN_COST;
    }

    public void setZ2_MIN_COST(String z2_MIN_COST) {
        Z2_MIN_COST = z2_MIN_COST;
    }

    public String getZ3_CONSTANTE_COBRO() {
        return Z3_CONSTANTE_COBRO;
    }

    public void setZ3_CONSTANTE_COBRO(String z3_CONSTANTE_COBRO) {
        Z3_CONSTANTE_COBRO = z3_CONSTANTE_COBRO;
    }

    public String getZ3_COSTO_POR_DISTANCIA() {
        return Z3_COSTO_POR_DISTANCIA;
    }

    public void setZ3_COSTO_POR_DISTANCIA(String z3_COSTO_POR_DISTANCIA) {
        Z3_COSTO_POR_DISTANCIA = z3_COSTO_POR_DISTANCIA;
    }

    public String getZ3_COSTO_POR_MINUTO() {
        return Z3_COSTO_POR_MINUTO;
    }

    public void setZ3_COSTO_POR_MINUTO(String z3_COSTO_POR_MINUTO) {
        Z3_COSTO_POR_MINUTO = z3_COSTO_POR_MINUTO;
    }

    public String getZ3_MIN_COST() {
        return Z3_MIN_COST;
    }

    public void setZ3_MIN_COST(String z3_MIN_COST) {
        Z3_MIN_COST = z3_MIN_COST;
    }

    public String getUSA_MIN_COST() {
        return USA_MIN_COST;
    }

    /**
     * Here the parameter has the same name as the field, so "this." is required; without it the
     * parameter would be assigned to itself.
     */
    public void setUSA_MIN_COST(String USA_MIN_COST) {
        this.USA_MIN_COST = USA_MIN_COST;
    }

    public String getCONSTANTE() {
        return CONSTANTE;
    }

    public void setCONSTANTE(String CONSTANTE) {
        this.CONSTANTE = CONSTANTE;
    }

    /**
     * GRUPO_ZONA is stored like the other fields and is not linked by this class to the Z1, Z2 or
     * Z3 values.
     */
    public String getGRUPO_ZONA() {
        return GRUPO_ZONA;
    }

    public void setGRUPO_ZONA(String GRUPO_ZONA) {
        this.GRUPO_ZONA = GRUPO_ZONA;
    }
}
