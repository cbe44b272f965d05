package torritro.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torritro.graph.TorriTroGraph;

import medusa.graph.Graph;
import medusa.graph.Node;

/**
 * Lays out sub-cell location groups as circles around the display centre. Any other grouping is
 * left to GroupDisplay.
 */
public class LocationGroupDisplay extends GroupDisplay
{
	private int height;
	/**
	 * Both space fields keep their values between calls to groupNodes. The cytoplasm group sets
	 * centerGrpSpace, and biggestGrpSpace only ever grows.
	 */
	private double centerGrpSpace = 50;
	private double biggestGrpSpace = 50;
	private ArrayList emptyOrganelleNodeList = null;
	private HashMap emptyOrganelleMap = new HashMap();

	public LocationGroupDisplay(int width, int height, Graph g)
	{
		super(width, g);
		this.height = height;
	}

	/**
	 * Creates grouping for sub-cell location by placing a circle for each
	 * organelle around the centre of the display. Other group types are
	 * handled by the superclass.
	 */
	public void groupNodes(String type)
	{

		if (!type.equalsIgnoreCase("Sub-Cell Location"))
		{
			super.groupNodes(type);
			return;
		}

		HashMap groupTable = g.getGroup(type);
		// Placeholder nodes for empty organelles are kept on the graph, so a repeated layout
		// reuses them instead of creating new ones.
		emptyOrganelleNodeList = ((TorriTroGraph)g).getEmptyOrganelleGroupNodes();
		if(emptyOrganelleNodeList == null)
			emptyOrganelleNodeList = new ArrayList();
		radius = RADIUSCONST;
		int centerPosX = width / 2;
		int centerPosY = height / 2;

		// cytoplasm sits in the centre; the other organelles are placed around it
		groupOrganelle(groupTable, OrganelleType.CYTOPLASM_NAMES, centerPosX, centerPosY,
				OrganelleType.ORGANELLE_CYTOPLASM);

		// This must come after the cytoplasm call, which sets centerGrpSpace. Offsetting both axes
		// by c/√2 puts each corner group at distance c from the centre; for example, 50 gives 35.
		int distToCenter = (int) Math
				.sqrt((centerGrpSpace * centerGrpSpace) / 2.0d);

		groupOrganelle(groupTable, OrganelleType.ER_NAMES, centerPosX
				- distToCenter, centerPosY - distToCenter,
				OrganelleType.ORGANELLE_ER);

		groupOrganelle(groupTable, OrganelleType.MITO_NAMES, centerPosX
				+ distToCenter, centerPosY - distToCenter,
				OrganelleType.ORGANELLE_MITO);

		groupOrganelle(groupTable, OrganelleType.GOLGI_NAMES, centerPosX
				+ distToCenter, centerPosY + distToCenter,
				OrganelleType.ORGANELLE_GOLGI);

		groupOrganelle(groupTable, OrganelleType.NUCLEUS_NAMES, centerPosX
				- distToCenter, centerPosY + distToCenter,
				OrganelleType.ORGANELLE_NUCLEUS);

		// The membrane is placed after the four corner groups so that biggestGrpSpace already
		// covers them when the membrane ring size is derived.
		groupOrganelle(groupTable, OrganelleType.MEMBRANE_NAMES, centerPosX,
				centerPosY, OrganelleType.ORGANELLE_MEMBRANE);

		// Extracellular and Undefined share start points with Nucleus and Golgi, and
		// recalculateNodes pushes them further out by multiples of biggestGrpSpace.
		groupOrganelle(groupTable, OrganelleType.EXTRACELL_NAMES, centerPosX
				- distToCenter, centerPosY + distToCenter,
				OrganelleType.ORGANELLE_EXTRACELL);

		groupOrganelle(groupTable, OrganelleType.UNDEF_NAMES, centerPosX
				+ distToCenter, centerPosY + distToCenter,
				OrganelleType.ORGANELLE_UNDEF);

		((TorriTroGraph)g).setEmptyOrganelleGroupNodes(emptyOrganelleNodeList);
	}
	/**
	 * Returns the first visible node of the list and the number of visible
	 * nodes, as an array {Node, Integer}.
	 */
	private Object[] getFirstNodeAndNodecount(ArrayList list)
	{
		// Only nodes with at least one edge are counted. An empty or all-edgeless list gives
		// {null, 0}.
		int nodeCount = 0;
		Node firstVisibleNode = null;
		Iterator itnodes = list.iterator();
		while (itnodes.hasNext())
		{
			Node n = (Node) itnodes.next();
			//count node only when its visible
			if (n.getEdgeCount() > 0)
			{
				nodeCount++;
				if(firstVisibleNode == null){
					firstVisibleNode = n;
				}
			}
		}
		return new Object[]{firstVisibleNode,new Integer(nodeCount)};
	}
	/**
	 * Calculates the space and circle radius for one organelle group.
	 * centerGrpSpace and biggestGrpSpace are updated for positioning the
	 * following organelle circles. After registering the group the node
	 * positions are recalculated.
	 */
	private void groupOrganelle(HashMap groupTable, String[] names,
			double startX, double startY, String organelle)
	{

		radius = RADIUSCONST;
		boolean hasEmptyOrganelles = false;

		ArrayList nodes = new ArrayList();
		String name = "";
		// There is no break, so the last alias present in the table wins. With none present, nodes
		// stays empty and name stays "".
		for (int i = 0; i < names.length; i++)
		{
			if (groupTable.containsKey(names[i]))
			{
				nodes = (ArrayList) groupTable.get(names[i]);
				name = names[i];
			}
		}
		Object[] firstNodeAndNodecount = getFirstNodeAndNodecount(nodes);
		Node firstVisibleNode = (Node)firstNodeAndNodecount[0];
		int nodeCount = ((Integer)firstNodeAndNodecount[1]).intValue();
		
		// find the circle layers necessary for drawing the organelle.
		double groupSpace = 0;
		double circleLayers=0;
		if (firstVisibleNode != null)
		{
			int groupSize = nodeCount - 1;
			circleLayers = calculateCircleLayers(groupSize);
			
			if (organelle.equals(OrganelleType.ORGANELLE_MEMBRANE))
			{
				// 3 times biggest space to place membrane around it just outside the
				// biggest space area.
				groupSpace = (centerGrpSpace + (biggestGrpSpace * 3));
			}
			else
			{
				// Math.max is used to set up a minimum of one circle layer because sometimes
				// group may contain only 1 node.
				groupSpace = calculateCircleSpace(Math.max(circleLayers, 1));
			}

			// Only ER, mitochondrion, Golgi and nucleus can raise biggestGrpSpace, while the
			// cytoplasm sets centerGrpSpace instead; both stay at least 50.
			if (organelle.equals(OrganelleType.ORGANELLE_CYTOPLASM))
			{
				centerGrpSpace = Math.max(groupSpace, 50);
			}
			else if (!(organelle.equals(OrganelleType.ORGANELLE_MEMBRANE) || organelle
					.equals(OrganelleType.ORGANELLE_EXTRACELL) || organelle
					.equals(OrganelleType.ORGANELLE_UNDEF)))
			{
				if (biggestGrpSpace < groupSpace)
				{
					biggestGrpSpace = Math.max(groupSpace, 50);
				}
			}
		}
		// if group is empty draw just one node in the empty space, its label is the
		// organelle name.
		else if (!(organelle.equals(OrganelleType.ORGANELLE_EXTRACELL) || organelle
				.equals(OrganelleType.ORGANELLE_UNDEF)))
		{
			// Empty Extracellular and Undefined groups get no placeholder, so they register with a
			// null first node and zero space.
			hasEmptyOrganelles = true;
			circleLayers = calculateCircleLayers(1);

			if (organelle.equals(OrganelleType.ORGANELLE_MEMBRANE))
			{
				// 3 times biggest space to place membrane around it just outside the biggest space
				// area.
				groupSpace = (centerGrpSpace + (biggestGrpSpace * 3));
			}
			else
			{
				groupSpace = calculateCircleSpace(circleLayers);
			}
			if (organelle.equals(OrganelleType.ORGANELLE_CYTOPLASM))
			{
				centerGrpSpace = Math.max(groupSpace, 50);
			}
			else if (!(organelle.equals(OrganelleType.ORGANELLE_MEMBRANE) || organelle
					.equals(OrganelleType.ORGANELLE_EXTRACELL) || organelle
					.equals(OrganelleType.ORGANELLE_UNDEF)))
			{
				if (biggestGrpSpace < groupSpace)
				{
					biggestGrpSpace = Math.max(groupSpace, 50);
				}
			}

			// The placeholder is named after the organelle. An equal node already in the list is
			// reused, so repeated layouts don't add duplicates.
			firstVisibleNode = new Node(organelle);
			if(emptyOrganelleNodeList.contains(firstVisibleNode)){
				int findPos = emptyOrganelleNodeList.indexOf(firstVisibleNode);
				firstVisibleNode = (Node)emptyOrganelleNodeList.get(findPos);
			}else{
				emptyOrganelleNodeList.add(firstVisibleNode);
			}
			ArrayList organelleNodes = new ArrayList(1);
			organelleNodes.add(firstVisibleNode);
			this.emptyOrganelleMap.put(organelle,organelleNodes);
			nodeCount = 1;
			name = organelle;
			// Raising the edge count lets the edge-count visibility test treat the placeholder as
			// shown. Each layout of an empty organelle raises it again.
			firstVisibleNode.increaseEdgeCount();
		}
		GroupVariables groupVariables= new GroupVariables();

		groupVariables.setFirstNode(firstVisibleNode);		
		groupVariables.setRadius(groupSpace);
		groupVariables.setGroupName(name);
		groupVariables.setNumberOfNodes(nodeCount);
				
		groupCollection.add(groupVariables);
		// When a placeholder was made, nodes holds no visible node, and the second call places the
		// placeholder.
		recalculateNodes(nodes, organelle, startX, startY, groupSpace);
		if(hasEmptyOrganelles ){
			recalculateNodes((ArrayList)this.emptyOrganelleMap.get(organelle), organelle, startX, startY, groupSpace);
		}
	}

	private void recalculateNodes(ArrayList nodes, String organelle,
			double startX, double startY, double groupSpace)
	{
		// Start points already sit at the corner offset. Each corner group moves a further
		// groupSpace along both axes in the same direction, so bigger groups sit further out.
		if (organelle.equals(OrganelleType.ORGANELLE_CYTOPLASM))
		{
			calculateNewNodePositions(nodes, startX, startY);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_ER))
		{
			calculateNewNodePositions(nodes, startX - groupSpace, startY
					- groupSpace);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_MITO))
		{
			calculateNewNodePositions(nodes, startX + groupSpace, startY
					- groupSpace);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_GOLGI))
		{
			calculateNewNodePositions(nodes, startX + groupSpace, startY
					+ groupSpace);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_NUCLEUS))
		{
			calculateNewNodePositions(nodes, startX - groupSpace, startY
					+ groupSpace);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_MEMBRANE))
		{
			calculateNodePosOnMembrane(nodes, startX, startY, (int) groupSpace);
		}
		else if (organelle.equals(OrganelleType.ORGANELLE_EXTRACELL))
		{
			// Extracellular and every remaining name land outside the corner groups, offset by 2.5
			// and 3 times biggestGrpSpace.
			calculateNewNodePositions(nodes, startX
					- (biggestGrpSpace * 2.5) - groupSpace, startY
					+ (biggestGrpSpace * 2.5) + groupSpace);
		}
		else
		{
			// put all other unknown organelles near Undefined
			calculateNewNodePositions(nodes, startX + (biggestGrpSpace * 3)
					+ groupSpace, startY + (biggestGrpSpace * 3) + groupSpace);
		}

	}

	/**
	 * Space needed for a group with the given number of circle layers.
	 */
	protected double calculateCircleSpace(double layers)
	{

		// With radius 50 and one layer this gives 100 minus shapeSize.
		return ((radius * (layers + 1) - shapeSize));

	}

	/**
	 * Places the visible nodes on a circle of radius r around the start
	 * position, used for the membrane only.
	 */
	private void calculateNodePosOnMembrane(ArrayList nodes, double startX,
			double startY, int r)
	{
		int i = 0;
		double nodeCount = nodes.size();
		double tempStartX = startX;
		double tempStartY = startY;
		// The angle step works out to 6/size radians, and size also counts edgeless nodes, which
		// get slots but are not moved. For example, 12 nodes give a 0.5 rad step and 12 points.
		double[][] xyArray = calculatePointsOnCircle(r, startX, startY,
				(nodeCount / 6.0d));
		Iterator itnodes = nodes.iterator();
		while (itnodes.hasNext())
		{
			Node n = (Node) itnodes.next();

			if (n.getEdgeCount() > 0)
			{
				tempStartX = xyArray[i][0];
				tempStartY = xyArray[i][1];

				n.setXY(tempStartX, tempStartY);
				i++;
			}
		}
	}

	/**
	 * Calculates points on a circle of the given radius around the start
	 * position, spaced according to step, and returns them as x/y pairs.
	 */
	protected double[][] calculatePointsOnCircle(int radius, double startX,
			double startY, double step)
	{
		double s = radius / step;
		double stepSize = (s / radius);
		// floor(2π·n/6) is at least n for n ≥ 1. Slots left unfilled stay at (0, 0).
		int arraySize = (int) (2 * Math.PI / stepSize);
		double[][] xyArray = new double[arraySize][2];
		double Xcirc;
		double Ycirc;
		int i = 0;

		// Stopping one step short of 2π keeps the last point from landing on the first.
		for (double t = 0; t < 2 * Math.PI - stepSize; t += stepSize)
		{
			Xcirc = radius * Math.cos(t);
			Ycirc = radius * Math.sin(t);
			if (i < arraySize)
			{
				xyArray[i][0] = Math.round(startX + Xcirc);
				xyArray[i][1] = Math.round(startY + Ycirc);
			}

			i++;
		}
		return xyArray;
	}
	public String getGroup(int x, int y)
	{
		String toolTip = null;

		Iterator iter = groupCollection.iterator();

		while (iter.hasNext())
		{
			GroupVariables groupVariables = (GroupVariables) (iter.next());
			Node node = groupVariables.getFirstNode();
			double r = groupVariables.getRadius();


			// The squared distance is compared against r², which avoids a square root.
			double dist = ((node.getX() - x) * (node.getX() - x))
					+ ((node.getY() - y) * (node.getY() - y));

			String groupName = groupVariables.getGroupName();

			// Don't return membrane as it's almost always selected
			// Return null instead
			if (groupName.equalsIgnoreCase(OrganelleType.ORGANELLE_MEMBRANE))
			{
				// Groups registered after the membrane, namely Extracellular and Undefined, are
				// never reached, so only the centre and corner groups give a tooltip.
				return null;
			}
			else if (dist < (r * r))
			{
				toolTip = new StringBuffer("Group: ").append(groupName)
						.toString();
				break;
			}
		}
		return toolTip;
	}
}
