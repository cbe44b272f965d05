/*
 * Holds the organelle group names used by the sub-cell location layout. Each alias array is
 * checked key by key against the graph's group table, and the canonical constants also label
 * placeholder nodes for empty organelles.
 */
package torritro.display;

public interface OrganelleType {

	public static final String ORGANELLE_NUCLEUS = "Nucleus";
	public static final String ORGANELLE_ER = "ER";
	public static final String ORGANELLE_MITO = "Mitochondrion";
	public static final String ORGANELLE_GOLGI = "Golgi";
	public static final String ORGANELLE_MEMBRANE = "Membrane";
	public static final String ORGANELLE_CYTOPLASM = "Cytoplasm";
	public static final String ORGANELLE_EXTRACELL = "Extracellular";
	public static final String ORGANELLE_UNDEF = "Undefined";
	
	/**
	 * Keys are matched exactly and case-sensitively, so each spelling needs its own entry; if
	 * several aliases are present, the last match wins.
	 */
	public static final String[] CYTOPLASM_NAMES = {ORGANELLE_CYTOPLASM, "cytoplasm"};
	public static final String[] ER_NAMES = {ORGANELLE_ER, "er", "Er"};
	public static final String[] MITO_NAMES = {ORGANELLE_MITO, "mitochondrion"};
	public static final String[] GOLGI_NAMES = {ORGANELLE_GOLGI, "golgi"};
	public static final String[] NUCLEUS_NAMES = {ORGANELLE_NUCLEUS, "nucleus"};
	public static final String[] MEMBRANE_NAMES = {ORGANELLE_MEMBRANE, "membrane"};
	public static final String[] EXTRACELL_NAMES = {ORGANELLE_EXTRACELL, "extraCellular",
													"extracellular", "ExtraCellular"};
	public static final String[] UNDEF_NAMES = {ORGANELLE_UNDEF};
	
}
