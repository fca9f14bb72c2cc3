/*
 * Thrown when no saved profile exists to compute a daily guide.
 */
package id.seldaria.data.repository

class ProfilBelumAdaException : Exception("Konteks budaya belum ditambahkan.")
