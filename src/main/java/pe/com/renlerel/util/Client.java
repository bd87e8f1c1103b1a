/*
 * Answers, for each supported client, whether the app is configured as that client. Every isX
 * method funnels into fnIfClientIsCustom, which reads the COD_NEXUS_CLIENT entry from the app's
 * properties and compares it with the code returned by one EnumNexusClients constant. Nothing is
 * cached, so each check rereads the properties. The properties entry must be present, because the
 * comparison calls equals on it.
 */
package pe.com.renlerel.util;

import android.content.Context;

import java.util.Properties;

import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.util.Enums.EnumNexusClients;

public class Client {

    /**
     * Reads the properties through Utilitario on every call and returns the raw entry;
     * Properties.getProperty gives null when the key is absent.
     */
    private static String fnGetCodNexusClientProperties(Context ioContext) {
        Properties loProperties = Utilitario.readProperties(ioContext);
        return loProperties.getProperty("COD_NEXUS_CLIENT");
    }

    /**
     * Exact, case-sensitive String.equals between the configured code and the constant's code; the
     * context is passed on because some constants derive their code from stored preferences.
     * Example: with COD_NEXUS_CLIENT=NXVULTRA, ULTRA returns NXVULTRA and the result is true,
     * while VETS returns NXVVETS and gives false.
     */
    private static boolean fnIfClientIsCustom(Context ioContext, EnumNexusClients ioEnumNexusClients) {
        return fnGetCodNexusClientProperties(ioContext).equals(ioEnumNexusClients.getCodNexusClient(ioContext));
    }

    /**
     * Like every check below, it only reads state; the answer can differ between calls only if the
     * properties entry or the constant's code differs.
     */
    public static boolean isVets(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.VETS);
    }

    public static boolean isTaxisPe(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.CENTRAL_TAXI);
    }

    public static boolean isBlackCab(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.BLACKCAB);
    }

    public static boolean isByM(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.BYM);
    }

    public static boolean isDelcorpExpress(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.DELCORP_EXPRESS);
    }

    public static boolean isCorporativo(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.CORPORATIVO);
    }

    public static boolean isReadyTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.READY_TAXI);
    }

    public static boolean isCentralTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.CENTRAL_TAXI);
    }

    public static boolean isLevelTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.LEVEL_TAXI);
    }


    public static boolean isMaggyTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.MAGGY_TAXI);
    }

    /**
     * The MOVICAB constant returns a code that does not repeat its name, so a configured code must
     * match the literal in Enums, not the method name.
     */
    public static boolean isMoviCab(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.MOVICAB);
    }

    public static boolean isPeruTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.PERUTAXI);
    }

    /**
     * Refers to the constant through its enclosing Enums class; it is the same type imported above
     * as EnumNexusClients.
     */
    public static boolean isRemisse21(Context ioContext) {
        return fnIfClientIsCustom(ioContext, Enums.EnumNexusClients.REMISSE21);
    }

    public static boolean isMiTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.MITAXI);
    }

    public static boolean isG5Full(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.G5FULL);
    }

    public static boolean isQueenTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.QUEENTAXI);
    }

    public static boolean isSatelital3222222(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.SATELITAL3222222);
    }

    public static boolean isSatelital3555555(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.SATELITAL3555555);
    }

    /**
     * Compares against the SATELITAL350 constant; the digits in the method name and in the
     * constant name differ.
     */
    public static boolean isSatelital3550000(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.SATELITAL350);
    }

    public static boolean isSatelital3888888(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.SATELITAL3888888);
    }

    public static boolean isUltra(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.ULTRA);
    }

    /**
     * Matches NXVDEMOAUTOCAB, a constant whose name is the same as its code.
     */
    public static boolean isAutocabDemo(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.NXVDEMOAUTOCAB);
    }

    public static boolean isTaxi24Horas(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXI24HORAS);
    }

    public static boolean isTaxi5000(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXI5000);
    }

    public static boolean isTaxiAlo45(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXIALO45);
    }

    public static boolean isTaxiDirecto(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXIDIRECTO);
    }

    public static boolean isTaxiMolina(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXIMOLINA);
    }

    public static boolean isNancyCar(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.NANCYCAR);
    }

    public static boolean isTaxiMolinaTour(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXIMOLINATOUR);
    }

    public static boolean isIvanCar(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.IVANCAR);
    }

    public static boolean isEvans(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.EVANS);
    }

    public static boolean isGo506(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.GO506);
    }

    public static boolean isTaxisCTG(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXISCTG);
    }

    public static boolean isSenorTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.SENORTAXI);
    }

    public static boolean isRemisseSanBorja(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.REMISSESANBORJA);
    }

    public static boolean isTaxSat(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.TAXSAT);
    }

    public static boolean isAloTaxi(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.ALO_TAXI);
    }

    public static boolean isCargui(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.CARGUI);
    }

    public static boolean isLiligas(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.LILIGAS);
    }

    /**
     * Matches DEMODELIVERY, whose code is a fixed literal and does not read the demo preference
     * that the NEXUS_TAXI constants use.
     */
    public static boolean isDemoDelivery(Context ioContext) {
        return fnIfClientIsCustom(ioContext, EnumNexusClients.DEMODELIVERY);
    }
}
