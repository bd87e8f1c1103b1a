/*
 * Keeps an ordered list of BeanPunto points: index 0 is the origin and every later index is a
 * destination. The constructor seeds two defaulted points, so a new bean answers the index 0 and 1
 * lookups. Origin helpers work on index 0, while destination readers use the last point. Emptiness
 * checks treat a 0.0 coordinate or the msg_sin_destino resource text as "not set".
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.R;

public class BeanServicioDetMulti extends SDBean { 
	/*
	 * lstPuntos[0] = Origen
	 * lstPuntos[1] = Destino
	 * lstPuntos[..] = Más destinos (si es que amerita)
	 * */
	private ArrayList<BeanPunto> lstPuntos = new ArrayList<>();

	/**
	 * Constructor de clase, por defecto envia a crear 2 objetos por defecto
	 */
	public BeanServicioDetMulti( ){
		// Seeding two points lets get(0) and get(1) succeed on a fresh bean.
		for(int i=0;i<2;i++){
			  BeanPunto obj = new BeanPunto();
			  obj.setDefaults();
			  lstPuntos.add(obj);
		}
	}

	/**
	 * With more than two points, getMDestino returns the last one. The appended point therefore
	 * becomes the reported destination.
	 */
	public void añadirNuevoPunto(){
		BeanPunto obj = new BeanPunto();
		obj.setDefaults();
		lstPuntos.add(obj);
	}

	public void eliminarPunto(int id){
    // ArrayList.remove(int) shifts later points down by one. Removing index 0 makes the next point
    // the origin, and an out-of-range index throws.
    lstPuntos.remove(id);
	}

	public boolean esMultiDestino(){
    // This is true only with three or more points.
    return lstPuntos.size()>2;
	}

	public ArrayList<BeanPunto> getLstPuntos() {
		// The live list is returned, so edits made through it change this bean.
		return lstPuntos;
	}

	public BeanPunto getMDestino(){
    // For size 4 this returns index 3; with one point left it returns the origin itself.
    if(lstPuntos.size()==2) return lstPuntos.get(1);
    else return lstPuntos.get(lstPuntos.size()-1);
	}
	public void setMDestino(BeanPunto bean){
		// This always writes index 1. With three or more points, that is not the point getMDestino
		// returns.
		lstPuntos.set(1,bean);
	}

	public BeanPunto getMOrigen(){
    return lstPuntos.get(0);
	}
	public void setMOrigen(BeanPunto bean){
		lstPuntos.set(0,bean);
	}


	public BeanPunto getPunto(int id){
		try{
			// An out-of-range id prints the stack trace and yields null instead of throwing.
			return lstPuntos.get(id);
		}catch(Exception e){e.printStackTrace();return null;}
	}

	public boolean isMDestinoEmpty(){
		BeanPunto obj = lstPuntos.get(1);
		// This inspects index 1 only. It needs both coordinates at 0.0, or an address matching
		// msg_sin_destino ignoring case.
		return (obj.getLatitud()==0.0 && obj.getLongitud()==0.0) || obj.getDireccion().toUpperCase().equalsIgnoreCase(SieMultiDexApplication.getContext().getString(R.string.msg_sin_destino));
	}

  public boolean isMOrigenEmpty(){
		BeanPunto obj = lstPuntos.get(0);
		// The origin counts as empty only when both coordinates are 0.0.
		return obj.getLatitud()==0.0 && obj.getLongitud()==0.0;
	}

  private void limpiarDestinos(){
		ArrayList<BeanPunto> temp = new ArrayList<>();
		for (BeanPunto obj:lstPuntos ) {
			// Always keeps the origin at index 0; other points are kept only with both coordinates
			// nonzero.
			if( temp.isEmpty() || (obj.getLongitud()!=0.0 && obj.getLatitud()!=0.0))
				temp.add(obj);
		}
		// A fresh list replaces the field. A list fetched earlier through getLstPuntos keeps its
		// old contents.
		lstPuntos = new ArrayList<>();
		lstPuntos.addAll(temp);
	}
	public void setMDestinoAdd(BeanPunto bean){
		// For example, [origin, A(0,0), B(-12.1,-77.0)] becomes [origin, B, bean] after the
		// cleanup and the append.
		this.limpiarDestinos();
		lstPuntos.add(bean);
	}
	public void setMDestinoDireccion(String destinoDireccion){
		// These setters go through getMDestino, so they change the last point.
		getMDestino().setDireccion(destinoDireccion);
	}

	public void setMDestinoDistrito(String destinoDistrito){
		getMDestino().setDistrito(destinoDistrito);
	}

	public void setMDestinoEspecificacion(String destinoEspecificacion){
		getMDestino().setEspecificacion(destinoEspecificacion);
	}

	public void setMDestinoIndex(BeanPunto bean,int idx){
		// An index past the end is clamped to the last slot: idx 5 with 3 points writes index 2. A
		// negative idx throws.
		int id =(idx>lstPuntos.size()-1)?(lstPuntos.size()-1):idx;
    lstPuntos.set(id,bean);
	}

	public void setMDestinoLatitud(double destinoLatitud){
		getMDestino().setLatitud(destinoLatitud);
	}

	public void setMDestinoLongitud(double destinoLongitud){
		getMDestino().setLongitud(destinoLongitud);
	}

	public void setMDestinos(List<BeanPunto> lst){
		// The current origin object is kept and every destination is replaced. An empty lst leaves
		// one new, non-defaulted BeanPunto, and a null lst throws.
		BeanPunto ori = getMOrigen();
		lstPuntos = new ArrayList<>();
		lstPuntos.add(ori);
		if(lst.isEmpty()) lstPuntos.add(new BeanPunto());
		else lstPuntos.addAll(lst);
	}

	public void setMOrigenDireccion(String origenDireccion){
		lstPuntos.get(0).setDireccion(origenDireccion);
	}

	public void setMOrigenDistrito(String origenDistrito){
		lstPuntos.get(0).setDistrito(origenDistrito);
	}

	public void setMOrigenEspecificacion(String origenEspecificacion){
		lstPuntos.get(0).setEspecificacion(origenEspecificacion);
	}

	public void setMOrigenLatitud(double origenLatitud){
		lstPuntos.get(0).setLatitud(origenLatitud);
	}

	public void setMOrigenLongitud(double origenLongitud){
		lstPuntos.get(0).setLongitud(origenLongitud);
	}

  public boolean sinMDestino(){
    try{
      // The null check on the address comes before toUpperCase and isEmpty. It also counts as
      // empty when the destination coordinates equal the origin's.
      return  ((getMDestino().getLatitud() == getMOrigen().getLatitud() && getMDestino().getLongitud() == getMOrigen().getLongitud()) || getMDestino().getDireccion() == null || getMDestino().getDireccion().toUpperCase().equalsIgnoreCase(SieMultiDexApplication.getContext().getString(R.string.msg_sin_destino)) || getMDestino().getDireccion().isEmpty() || getMDestino().getLatitud() == 0.0 || getMDestino().getLongitud() == 0.0 );
    }catch (Exception e){ e.printStackTrace(); }
    // Any exception, for example on a list too short, falls through to false, meaning "has
    // destination".
    return false;
  }

  public boolean sinMOrigen(){
		try{
			// The null test must stay first so that isEmpty is never called on null.
			return  ( getMOrigen().getDireccion() == null || getMOrigen().getDireccion().isEmpty() || getMOrigen().getLatitud() == 0.0 || getMOrigen().getLongitud() == 0.0);
		}catch (Exception e){ e.printStackTrace(); }
		return false;
	}

}
