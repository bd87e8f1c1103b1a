/*
 * Carries a user name and two lists of integer ids, one for approval and one for cancellation, as
 * a plain holder of getters and setters.
 */
package pe.com.renlerel.bean.pendingapprovals;

import java.util.List;

public class BeanRequestPendingApproved {

	private String usuario;
	private List<Integer> listaAprobacion;
	private List<Integer> listaCancelacion;


	public List<Integer> getListaAprobacion() {
		return listaAprobacion;
	}
	public void setListaAprobacion(List<Integer> listaAprobacion) {
		// Keeps the list reference it is given, so later changes to that list show here.
		this.listaAprobacion = listaAprobacion;
	}
	public List<Integer> getListaCancelacion() {
		return listaCancelacion;
	}
	public void setListaCancelacion(List<Integer> listaCancelacion) {
		this.listaCancelacion = listaCancelacion;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	
}
