/*
 * Groups the enumerations shared by the app's utilities. EnumNexusClients gives each known client
 * a code through a per-constant override, which Client compares with the configured
 * COD_NEXUS_CLIENT entry. ParamProperties turns its own constant names into keys of the same
 * properties file. ProviderPayment maps payment providers to and from fixed integer codes, and the
 * remaining enums are plain tags with no behaviour.
 */
package pe.com.renlerel.util;

import android.content.Context;

import java.util.Properties;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;

public class Enums {

    /**
     * Each constant overrides getCodNexusClient with its own body; most return a fixed literal,
     * while NEXUS_TAXI_COURIER and NEXUS_TAXI read a code stored in preferences, so their value
     * can change at run time. Declaration order carries no meaning: the code string, not ordinal()
     * or name(), is what gets compared, and code and name are not always alike.
     */
    public enum EnumNexusClients {
        REMISSESANBORJA {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVREMISSESANBORJA";
            }
        },
        TAXIMOLINATOUR {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVMOLINATOURS";
            }
        },
        ALO_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVALO";
            }
        },
        ULTRA {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVULTRA";
            }
        },
        EVANS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVEVANS";
            }
        },
        VETS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVVETS";
            }
        },
        /**
         * NOTHING returns its own name as the code, so it matches only a configured entry that is
         * literally that word.
         */
        NOTHING {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NOTHING";
            }
        },
        TAXIALO45 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVALO45";
            }
        },
        CITY_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVCITYTAXI";
            }
        },
        BYM {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVBYMTAXI";
            }
        },
        /**
         * SATELITAL3555555 and SATELITAL3222222 return different codes even though their names
         * start alike; a configured code must equal one literal exactly to select either of them.
         */
        SATELITAL3555555 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSATELITAL";
            }
        },
        SATELITAL3222222 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSATELITAL322INFO";
            }
        },
        /**
         * Client.isSatelital3550000 is the check that refers to this constant.
         */
        SATELITAL350 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSINCELEJO350";
            }
        },
        SATELITAL3888888 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSATELITAL38888";
            }
        },
        NXVDEMOAUTOCAB {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVDEMOAUTOCAB";
            }
        },
        MAGGY_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVMAGGY";
            }
        },
        G5FULL {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVG5FULL";
            }
        },
        MITAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVMITAXI";
            }
        },
        QUEENTAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVQUEENTAXI";
            }
        },
        TAXI24HORAS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVTAXI24HORAS";
            }
        },
        TAXI5000 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVTAXI5000";
            }
        },
        IVANCAR {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVIVANCAR";
            }
        },
        /**
         * The code here does not repeat the constant name, so configurations must be matched
         * against the literal, not the name.
         */
        TAXIMOLINA {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVTAXILAMOLINA";
            }
        },
        Z_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVZTAXI";
            }
        },
        ALO_NEWAY {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVNEWAY";
            }
        },
        BLACKCAB {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVBLACKCAB";
            }
        },
        DELCORP_EXPRESS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVDELCORPEXP";
            }
        },
        CENTRAL_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVCENTRALTAXIC";
            }
        },
        HAPPY_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVHAPPYTAXI";
            }
        },
        RYM_REMISSE {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVRYM";
            }
        },
        LUDA_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVLUDA";
            }
        },
        GLOBAL_CARS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVGLOBAL";
            }
        },
        /**
         * The code comes from the demo client key in SDPreference instead of a literal, so it is
         * whatever was last stored there. An empty stored value yields an empty code, which equals
         * a configured code only if that entry is also empty.
         */
        NEXUS_TAXI_COURIER {// Custom DEMO Nexus Taxi y Nexus Courier
            @Override
            public String getCodNexusClient(Context ioContext) {
                String lsCod = SDPreference.fnRead(ioContext, "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO");
                return lsCod.isEmpty() ? "" : lsCod;
            }
        },
        /**
         * Reads the same preference key as NEXUS_TAXI_COURIER, so for the same stored state both
         * constants return the same code.
         */
        NEXUS_TAXI {// Custom DEMO Nexus Taxi
            @Override
            public String getCodNexusClient(Context ioContext) {
                String lsCod = SDPreference.fnRead(ioContext, "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO");
                return lsCod.isEmpty() ? "" : lsCod;
            }
        },
        OPEN_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVOPENTAXI";
            }
        },
        FASTINY {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVFASTINY";
            }
        },
        MOTOTAXI_SATELITAL {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVMOTOTAXISATELITAL";
            }
        },
        FULL_TOUR {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVFULLTOUR";
            }
        },
        DESTINY {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVDESTINY";
            }
        },
        LEVEL_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVLEVEL";
            }
        },
        TAXIDIRECTO {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVDIRECTO";
            }
        },
        EXECUTIVE_TAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVEXECUTIVE";
            }
        },
        GO506 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXV506GO";
            }
        },
        TAXSAT {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVTAXSAT";
            }
        },
        /**
         * The code does not follow the constant name; Client.isMoviCab depends on this exact
         * literal.
         */
        MOVICAB {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSANTIAGO";
            }
        },
        PERUTAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVPERUTAXI";
            }
        },
        NANCYCAR {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVNANCYCAR";
            }
        },
        CORPORATIVO {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVTAXICORPORATIVO";
            }
        },
        READY_TAXI{
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVREADY";
            }
        },
        TAXISCTG {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVCTG";
            }
        },
        SENORTAXI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVSENORTAXI";
            }
        },
        CARGUI {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVCARGUI";
            }
        },
        LILIGAS {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVLILIGAS";
            }
        },
        REMISSE21 {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXV21REMISSE";
            }
        },
        /**
         * Returns a fixed code, unlike the NEXUS_TAXI constants whose comments also mark them as
         * demo entries.
         */
        DEMODELIVERY {
            @Override
            public String getCodNexusClient(Context ioContext) {
                return "NXVDEMONEXUS";
            }
        };
        /**
         * Every constant must supply this; the literal-returning constants ignore the context,
         * which only the preference-reading ones need.
         */
        public abstract String getCodNexusClient(Context ioContext);
    }

    /**
     * Three connectivity states with no fields or methods.
     */
    public enum TypeConnectivityStatus {
        TYPE_WIFI,
        TYPE_MOBILE,
        TYPE_NOT_CONNECTED
    }

    /**
     * Declaration order differs from the integer codes, so ordinal() must not stand in for
     * value(): PAYU has ordinal 2 but value 0.
     */
    public enum ProviderPayment {
        NOTHING,
        CULQUI,
        PAYU,
        OPENPAY,
        VISA,
        WOMPI;

        /**
         * Maps each provider to its fixed code; NOTHING, and the default branch, give -1. Example:
         * VISA gives 3 and CULQUI gives 1.
         */
        public int value() {
            switch (this) {
                case PAYU:
                    return 0;
                case CULQUI:
                    return 1;
                case OPENPAY:
                    return 2;
                case VISA:
                    return 3;
                case WOMPI:
                    return 4;
                case NOTHING:
                default:
                    return -1;
            }
        }

        /**
         * Inverse of value() for 0 to 4; any other integer, including -1, returns NOTHING.
         * Example: get(2) returns OPENPAY and get(9) returns NOTHING, so get(p.value()) == p holds
         * for every constant.
         */
        public static ProviderPayment get(int indicatorPayment) {
            switch (indicatorPayment) {
                case 0:
                    return PAYU;
                case 1:
                    return CULQUI;
                case 2:
                    return OPENPAY;
                case 3:
                    return VISA;
                case 4:
                    return WOMPI;
                default:
                    return NOTHING;
            }
        }
    }

    /**
     * Each constant's name is a key in the properties file read by Utilitario; COD_NEXUS_CLIENT
     * names the same key that Client reads directly.
     */
    public enum ParamProperties {
        SERVICE_NAME,
        URL_SERVER,
        SERVER,
        MQTT_HOST,
        SERVICE_NAME_BACKUP,
        URL_SERVER_BACKUP,
        SERVER_BACKUP,
        MQTT_HOST_BACKUP,
        COD_NEXUS_PRODUCT,
        COD_NEXUS_CLIENT;

        /**
         * Rereads the properties on each call and looks up this.toString(), which for an enum
         * without an override is its declared name, e.g. MQTT_HOST_BACKUP; an absent key gives
         * null.
         */
        public String getProperty(Context context) {
            Properties prop = Utilitario.readProperties(context);
            return prop.getProperty(this.toString());
        }
    }

    /**
     * Four verification kinds as tags; no value is attached to any of them.
     */
    public enum TypeVerification {
        GPS,
        NETWORK,
        PLAY_SERVICES,
        MOCK_SETTINGS_ON
    }

    /**
     * Steps of the service request flow as tags; no shown code relies on their order, so
     * reordering changes only ordinal() and compareTo results.
     */
    public enum ProcesoSolicitarServicio {
        UBICAR_ORIGEN,
        UBICAR_DESTINO,
        UBICAR_MULTIDESTINO,
        SOLICITAR_SERVICIO,
        RESELECCIONAR_ORIGEN,
        RESELECCIONAR_DESTINO,
        UBICAR_SEGUNDO_DESTINO,
        UBICAR_TERCER_DESTINO
    }

    /**
     * Plain tags with no fields or methods.
     */
    public enum ProcessService {
        SERVICIO_POR_RECALCULO_ZONAS,
        SERVICIO_POR_TAXIMETRO,
        SERVICIO_POR_DISTANCIA
    }
}
