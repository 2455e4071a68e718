/*
 * Builds three stone panels inside the inventory menu: one merges stones, one sets a stone into a
 * wearable's socket, and one takes socketed stones back out. Each create method lays out a scene2d
 * Group with a title table, drop slots registered with the shared dragAndDrop and an action
 * button. A drop records the dragged menuSource in that panel's menuTargets list. The button
 * handlers then read those lists, ask localCallBackInventory for prices, new values and errors,
 * and remove or rebuild sources in dragAndDrop, menuSourceAll and the stage. The create methods
 * must run before removeItems or any handler, because they create the groups, lists and priceText
 * those methods use.
 */
package zalroNix.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Payload;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Source;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Target;

import java.util.ArrayList;
import java.util.List;

public class InventoryStone extends InventoryMenu {
	
	/**
	 * Shows the merge cost. It is created in createStoneCombine and rewritten by stoneGetPrice, so
	 * it is null until that method runs.
	 */
	private Label priceText;

	/**
	 * Stores this instance in the inherited inventoryStone field when it is constructed.
	 */
	public InventoryStone(){
		inventoryStone = this;	
	}

	// Stone combine
	public void createStoneCombine(float posX, float posY, float height, int numRows, int numColumns, float boarderTarget,
									String targetIcon, String shopTitle, String shopText, float buttonWidth, String buttonText,
									float buttonTextSize, Color buttonTextColor, String buttonUpTex, String buttonDownTex,Group group) {

		// The panel width comes from the slot grid, with targetSize+1 per column, while the height
		// is a percentage of the parent.
		float localSizeX=(targetSize+1)*numColumns;
		float localSizeY=group.getHeight()/100*height;
		// posX and posY are percentages of the space left over, so 0 and 100 put the panel against
		// an edge. For example, a 1000-wide parent and a 200-wide panel with posX 50 give
		// (800)/100*50 = 400, which centres it.
		float localPosX=(group.getWidth()-localSizeX)/100*posX;
		// Y is inverted because scene2d y grows upward. For a 600-high parent and a 300-high
		// panel, posY 0 gives 300, so the panel is flush with the top.
		float localPosY=(group.getHeight()-localSizeY)/100*(100-posY);
		groupStoneCombine=new Group();
		groupStoneCombine.setBounds(localPosX, localPosY, localSizeX, localSizeY);
		if(debugging) gameControlLocal.paintRectangle(0, 0, groupStoneCombine.getWidth(), groupStoneCombine.getHeight(), Color.RED,groupStoneCombine);
		group.addActor(groupStoneCombine);

		Label titleText = gameControlLocal.new ShLabel(shopTitle, 0.0005f,Color.BLACK,false);
		Label description=gameControlLocal.new ShLabel(shopText, 0.0004f, Color.BLACK,false);

		Table ShopText = new Table();
		ShopText.add(titleText).center();
		ShopText.row();
		ShopText.add(description).left();
		ShopText.pack();
		// The text table is packed before it is positioned, so its measured size can centre it
		// horizontally and pin it to the top of the panel.
		ShopText.setX(groupStoneCombine.getWidth()/2-ShopText.getWidth()/2);
		ShopText.setY(groupStoneCombine.getHeight()-ShopText.getHeight());
		groupStoneCombine.addActor(ShopText);

		TextButton mergeStones= gameControlLocal.new ShTextButton(buttonUpTex, buttonDownTex, buttonText, buttonTextSize, buttonTextColor,false);
		// Converts buttonWidth, a percentage of the panel, into pixel width and height for the
		// table cell; the 0 height argument is handed to the helper to derive.
		GameControl.posSize localPosSize=gameControlLocal.getPosPercentSizePercent(0, 0, buttonWidth, 0.0f, mergeStones.getWidth(), mergeStones.getHeight(), groupStoneCombine);

		priceText =gameControlLocal.new ShLabel("Price : 0", 0.00035f,Color.ORANGE,false);
		Table mergeTable=new Table();
		mergeTable.add(priceText).center();
		mergeTable.row();
		mergeTable.add(mergeStones).width(localPosSize.width).height(localPosSize.height).center();
		mergeTable.pack();
		// The price and button stack sits centred along the bottom edge, below the slot grid.
		mergeTable.setX(groupStoneCombine.getWidth()/2-mergeTable.getWidth()/2);
		mergeTable.setY(0);
		groupStoneCombine.addActor(mergeTable);
		// touchDown must return true, or scene2d never delivers the matching touchUp.
		mergeStones.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The merge runs first and the price is refreshed afterwards, so the label
				// reflects what the slots now hold: normally one remaining stone, which shows
				// Price : 0.
				stoneMerge();
				stoneGetPrice();
			}
		});

		// Slot spacing is targetSize+1 pixels converted to panel percentages, which leaves a
		// one-pixel gap between slots.
		float percentTargetWidth=getWidthPercentageLocal(targetSize+1,groupStoneCombine);
		float percentTargetHigth=getHeightPercentageLocal(targetSize+1,groupStoneCombine);
		float percentTargetSize=gameControlLocal.getWidthPercentage(targetSize,groupStoneCombine);
		menuTargetsStoneCombine=new ArrayList<menuTargets>();
		for(int row=0;row<numRows;row++){
			for(int col=0;col<numColumns;col++) {
				// The slot's index in the list equals the list size just before the add, and the
				// anonymous Target captures it to reach its own entry later.
				final int id=menuTargetsStoneCombine.size(); // id needs to be final
				menuTargets localTarget = new menuTargets();
				localTarget.allowedSource = sourceType.STONE;
				localTarget.payload = null;
				// Columns run left to right. Rows run down from the top, each offset by one slot
				// height plus boarderTarget percent.
				localTarget.image = gameControlLocal.new ShImage(targetIcon, percentTargetWidth * col, 100 - (percentTargetHigth * row + boarderTarget), percentTargetSize, 0, groupStoneCombine);
				menuTargetsStoneCombine.add(localTarget);
				dragAndDrop.addTarget(new Target(localTarget.image) {
					public boolean drag(Source source, Payload payload ,float x,float y,int pointer) {
						// The slot is refused, and turns red, when it already holds a different
						// payload or the dragged source's type differs from STONE. Re-hovering
						// with the payload it already holds stays green.
						if ((menuTargetsStoneCombine.get(id).payload != null && menuTargetsStoneCombine.get(id).payload != payload) ||
								menuTargetsStoneCombine.get(id).allowedSource!=getSourceValuesFromId(source.getActor().getName(),menuSourceAll).type) {
							getActor().setColor(Color.RED);
							return false;
						} else {
							getActor().setColor(Color.GREEN);
							return true;
						}
					}
					// Restores the tint once the drag leaves or ends.
					public void reset(Source source, Payload payload) { getActor().setColor(Color.WHITE); }
					public void drop(Source source, Payload payload,float x,float y,int pointer) {
						// resetSourceFromTargets is called with this payload on both the inventory
						// slots and the merge slots before this slot records it.
						resetSourceFromTargets(payload,menuTargetsAll);
						resetSourceFromTargets(payload,menuTargetsStoneCombine);
						menuTargetsStoneCombine.get(id).payload = payload;
						menuTargetsStoneCombine.get(id).mSource=getSourceValuesFromId(source.getActor().getName(),menuSourceAll);
						// Refreshes the price label on every drop, so the cost updates as soon as
						// a second stone is placed.
						stoneGetPrice();
					}
				});
			}
		}
	}
	/**
	 * The result of stonesCheck: the single stat kind all stones share and the summed level they
	 * merge into.
	 */
	private class stoneInfo{
			stoneType type;
			int newLevel;
	}
	/**
	 * Returned by the callback's getNewStoneValue. newValue replaces the kept stone's one stat,
	 * and newPrice becomes its price.
	 */
	public class newStoneValues{
		public long newPrice;
		public int newValue;
	}
	/**
	 * Sums live, power, livePerHit and itemLevel over every filled slot. Empty slots, where
	 * mSource is null, are skipped.
	 */
	private stoneInfo stonesCheck(List<menuTargets> targets,boolean reportError){
		stoneInfo localStoneInfo=new stoneInfo();

		int numStones=0;
		long localLive=0;
		long localPower=0;
		long localLivePerHit=0;
		int localLevel=0;
		for(menuTargets e:targets) {
			if(e.mSource!=null){
				numStones++;
				localLive=localLive+e.mSource.mValue.live;
				localPower=localPower+e.mSource.mValue.power;
				localLivePerHit=localLivePerHit+e.mSource.mValue.livePerHit;
				localLevel=localLevel+e.mSource.itemLevel;
			}
		}
		// With fewer than two stones it returns null without reporting, even when reportError is
		// true, so the price shows 0 and a merge click does nothing.
		if(numStones<2)
			return null;
		// The kind is set only when exactly one of the three sums is positive. For example, two
		// live stones of 10 and 5 at levels 1 and 2 give LIVE with newLevel 3. A live stone mixed
		// with a power stone, or stones whose stats are all zero, fall to the else branch.
		if(localLive>0 && localPower==0 && localLivePerHit==0){
			localStoneInfo.type=stoneType.LIVE;
		}
		else if(localLive==0 && localPower>0 && localLivePerHit==0){
			localStoneInfo.type=stoneType.POWER;
		}
		else if(localLive==0 && localPower==0 && localLivePerHit>0){
			localStoneInfo.type=stoneType.LIVEHIT;
		}
		else{
			// Only stoneMerge passes true, so hovering and dropping never trigger this error, only
			// a click does.
			if(reportError) localCallBackInventory.errorMergeStone(Inventory_If.mergeStoneError.NOT_EQUALS);
			return null;
		}
		localStoneInfo.newLevel=localLevel;
		return localStoneInfo;
	}
	/**
	 * Keeps the first filled slot's source, in list order, as the merged stone. Every other filled
	 * slot's source is taken off the stage, out of dragAndDrop and out of menuSourceAll, and its
	 * slot is emptied.
	 */
	private void stoneUpdate(List<menuTargets> targets,stoneInfo info,newStoneValues values){
		menuSource localSource=null;
		for(menuTargets e:targets) {
			if(e.mSource!=null){
				if(localSource==null){
					localSource=e.mSource;
				}
				else{
					e.mSource.imageButton.remove();
					dragAndDrop.removeSource(e.mSource.source);

					menuSourceAll.remove(e.mSource);
					e.payload=null;
					e.mSource=null;
				}				
			}
		}	

		// Only the stat matching info.type is overwritten. The others stay zero, as stonesCheck
		// required.
		if(info.type==stoneType.LIVE){
			localSource.mValue.live=values.newValue;
		}
		else if(info.type==stoneType.POWER){
			localSource.mValue.power=values.newValue;
		}
		else if(info.type==stoneType.LIVEHIT){
			localSource.mValue.livePerHit=values.newValue;
		}
		// The kept source stays in its slot with the summed level and the callback's price.
		localSource.itemLevel=info.newLevel;
		localSource.price=values.newPrice;

	}
	/**
	 * Checks the slots with error reporting off, so it can run on every drop without popping
	 * messages.
	 */
	protected void stoneGetPrice(){
		stoneInfo info=stonesCheck(menuTargetsStoneCombine,false);
		if(info!=null){
			int price=localCallBackInventory.getStonePrice(info.newLevel);
			priceText.setText("Price : "+price);
		}
		else{
			priceText.setText("Price : 0");
		}

	}
	/**
	 * The steps are ordered: check the stones, get the new value (null means MAX_LEVEL), then get
	 * the price. The slots change only when storedGoldReduce(price) returns true, and otherwise
	 * the gold error is reported.
	 */
	private void stoneMerge(){

		stoneInfo localStoneInfo=stonesCheck(menuTargetsStoneCombine,true);
		if(localStoneInfo!=null){
			newStoneValues newValue=localCallBackInventory.getNewStoneValue(localStoneInfo.newLevel,localStoneInfo.type);
			if(newValue!=null){
				int price=localCallBackInventory.getStonePrice(localStoneInfo.newLevel);
				if(storedGoldReduce(price)){
					stoneUpdate(menuTargetsStoneCombine,localStoneInfo,newValue);
				}
				else{
					localCallBackInventory.errorMergeStone(Inventory_If.mergeStoneError.NOT_ENOUGH_MANY);
				}
			}
			else{
				localCallBackInventory.errorMergeStone(Inventory_If.mergeStoneError.MAX_LEVEL);
			}
		}

	}
	/**
	 * Only the first visible panel, checked in the order combine, add, remove, has its slot
	 * contents returned to the inventory.
	 */
	protected void removeItems(){
		if(groupStoneCombine.isVisible())
			localRemoveItem(menuTargetsStoneCombine);
		else if(groupStoneAdd.isVisible())
			localRemoveItem(menuTargetsStoneAdd);
		else if(groupStoneRemove.isVisible())
			localRemoveItem(menuTargetsStoneRemove);	
	}
	/**
	 * Each slotted item is re-created as a fresh inventory source before its old source and button
	 * are removed and the slot is cleared.
	 */
	private void localRemoveItem(List<menuTargets> targets){
		for(menuTargets e:targets) {
			if(e.mSource!=null){
				System.out.println("Remove stones "+e.mSource.type);
				addItemToInventory(e.mSource);
				e.mSource.imageButton.remove();
				dragAndDrop.removeSource(e.mSource.source);
				menuSourceAll.remove(e.mSource);
				e.payload=null;
				e.mSource=null;
			}
		}
	}


	// Stone add
	public void createStoneAdd(float posX, float posY, float width, float height, String targetIconStone, String targetIconWearable,float targetPosY,
							   String shopTitle, String shopText, float buttonWidth, String buttonText,
							   float buttonTextSize, Color buttonTextColor, String buttonUpTex, String buttonDownTex,Group group) {

		// Unlike the combine panel, width is a percentage of the parent here; the position maths
		// is the same.
		float localSizeX=group.getWidth()/100*width;
		float localSizeY=group.getHeight()/100*height;
		float localPosX=(group.getWidth()-localSizeX)/100*posX;
		float localPosY=(group.getHeight()-localSizeY)/100*(100-posY);
		groupStoneAdd=new Group();
		groupStoneAdd.setBounds(localPosX, localPosY, localSizeX, localSizeY);
		if(debugging) gameControlLocal.paintRectangle(0, 0, groupStoneAdd.getWidth(), groupStoneAdd.getHeight(), Color.RED,groupStoneAdd);
		group.addActor(groupStoneAdd);

		Label titleText = gameControlLocal.new ShLabel(shopTitle, 0.0005f,Color.BLACK,false);
		Label description=gameControlLocal.new ShLabel(shopText, 0.0004f, Color.BLACK,false);

		Table ShopTextTable = new Table();
		ShopTextTable.add(titleText).center();
		ShopTextTable.row();
		ShopTextTable.add(description).left();
		ShopTextTable.pack();
		ShopTextTable.setX(groupStoneAdd.getWidth()/2-ShopTextTable.getWidth()/2);
		ShopTextTable.setY(groupStoneAdd.getHeight()-ShopTextTable.getHeight());
		groupStoneAdd.addActor(ShopTextTable);

		float percentTargetSize=gameControlLocal.getWidthPercentage(targetSize,groupStoneAdd);
		menuTargetsStoneAdd =new ArrayList<menuTargets>();

		// The wearable slot is always index 0 and the stone slot index 1, and addStone depends on
		// that order.
		final int idWearable=menuTargetsStoneAdd.size(); // id needs to be final
		menuTargets localTargetWearable = new menuTargets();
		localTargetWearable.payload = null;
		// Sits at the left edge (x 0), while the stone slot is placed at x 100, the right edge,
		// both targetPosY percent from the top.
		localTargetWearable.image = gameControlLocal.new ShImage(targetIconWearable,0,100-targetPosY,percentTargetSize,0,groupStoneAdd);
		menuTargetsStoneAdd.add(localTargetWearable);
		dragAndDrop.addTarget(new Target(localTargetWearable.image) {
			public boolean drag(Source source, Payload payload ,float x,float y,int pointer) {
				// This slot has no allowedSource. It accepts any source whose ifWearables flag is
				// set, provided it is empty or already holds this payload.
				if ((menuTargetsStoneAdd.get(idWearable).payload != null && menuTargetsStoneAdd.get(idWearable).payload != payload) ||
						getSourceValuesFromId(source.getActor().getName(),menuSourceAll).ifWearables==false) {
					getActor().setColor(Color.RED);
					return false;
				} else {
					getActor().setColor(Color.GREEN);
					return true;
				}
			}
			public void reset(Source source, Payload payload) { getActor().setColor(Color.WHITE); }
			public void drop(Source source, Payload payload,float x,float y,int pointer) {
				resetSourceFromTargets(payload,menuTargetsAll);
				resetSourceFromTargets(payload,menuTargetsStoneAdd);
				menuTargetsStoneAdd.get(idWearable).payload = payload;
				// Records the item whose sockets addStone will fill.
				menuTargetsStoneAdd.get(idWearable).mSource=getSourceValuesFromId(source.getActor().getName(),menuSourceAll);
			}
		});

		final int id=menuTargetsStoneAdd.size(); // id needs to be final
		menuTargets localTarget = new menuTargets();
		localTarget.allowedSource = sourceType.STONE;
		localTarget.payload = null;
		localTarget.image = gameControlLocal.new ShImage(targetIconStone,100,100-targetPosY,percentTargetSize,0,groupStoneAdd);
		menuTargetsStoneAdd.add(localTarget);
		dragAndDrop.addTarget(new Target(localTarget.image) {
			public boolean drag(Source source, Payload payload ,float x,float y,int pointer) {
				// Accepts only STONE sources, using the same occupancy rule as the wearable slot.
				if ((menuTargetsStoneAdd.get(id).payload != null && menuTargetsStoneAdd.get(id).payload != payload) ||
						menuTargetsStoneAdd.get(id).allowedSource!=getSourceValuesFromId(source.getActor().getName(),menuSourceAll).type) {
					getActor().setColor(Color.RED);
					return false;
				} else {
					getActor().setColor(Color.GREEN);
					return true;
				}
			}
			public void reset(Source source, Payload payload) { getActor().setColor(Color.WHITE); }
			public void drop(Source source, Payload payload,float x,float y,int pointer) {
				resetSourceFromTargets(payload,menuTargetsAll);
				resetSourceFromTargets(payload,menuTargetsStoneAdd);
				menuTargetsStoneAdd.get(id).payload = payload;
				menuTargetsStoneAdd.get(id).mSource=getSourceValuesFromId(source.getActor().getName(),menuSourceAll);
			}
		});

		// The button is centred horizontally (x 50) on the panel's bottom edge (y 0).
		TextButton addStones= gameControlLocal.new ShTextButton(buttonUpTex, buttonDownTex, buttonText, buttonTextSize, buttonTextColor,50,0, buttonWidth, 0.0f,groupStoneAdd,false);
		addStones.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("Start addin a stone");
				addStone();
			}
		});
	}
	/**
	 * Does nothing unless both the wearable slot and the stone slot are filled.
	 */
	private void addStone(){
		if(menuTargetsStoneAdd.get(1).mSource==null)return;
		if(menuTargetsStoneAdd.get(0).mSource==null)return;
		String stoneIcon=menuTargetsStoneAdd.get(1).mSource.sourceIcon;
		String stoneIconSelect=menuTargetsStoneAdd.get(1).mSource.sourceIconSelect;
		int stoneLevel=menuTargetsStoneAdd.get(1).mSource.itemLevel;
		long stonePrice=menuTargetsStoneAdd.get(1).mSource.price;
		stoneType type=null;
		long value=0;
		// The stone's kind is the first positive stat in the order live, power, livePerHit. If
		// none is positive, type stays null and value stays 0.
		if(menuTargetsStoneAdd.get(1).mSource.mValue.live>0){
			type=stoneType.LIVE;
			value=menuTargetsStoneAdd.get(1).mSource.mValue.live;
		}
		else if(menuTargetsStoneAdd.get(1).mSource.mValue.power>0){
			type=stoneType.POWER;
			value=menuTargetsStoneAdd.get(1).mSource.mValue.power;
		}
		else if(menuTargetsStoneAdd.get(1).mSource.mValue.livePerHit>0){
			type=stoneType.LIVEHIT;
			value=menuTargetsStoneAdd.get(1).mSource.mValue.livePerHit;
		}
		// Fills the lowest inactive socket the item has room for: socket n needs itemNumStones of
		// at least n, and socket 4 needs exactly 4. With itemNumStones 2 and socket 1 full, the
		// stone goes into socket 2.
		if(menuTargetsStoneAdd.get(0).mSource.stone1.active==false && menuTargetsStoneAdd.get(0).mSource.itemNumStones>=1){
			menuTargetsStoneAdd.get(0).mSource.stone1.active=true;
			menuTargetsStoneAdd.get(0).mSource.stone1.stoneIcon=stoneIcon;
			menuTargetsStoneAdd.get(0).mSource.stone1.stoneIconSelect=stoneIconSelect;
			menuTargetsStoneAdd.get(0).mSource.stone1.type=type;
			menuTargetsStoneAdd.get(0).mSource.stone1.value=value;
			menuTargetsStoneAdd.get(0).mSource.stone1.price=stonePrice;
			menuTargetsStoneAdd.get(0).mSource.stone1.stoneLevel=stoneLevel;
		}
		else if(menuTargetsStoneAdd.get(0).mSource.stone2.active==false && menuTargetsStoneAdd.get(0).mSource.itemNumStones>=2){
			menuTargetsStoneAdd.get(0).mSource.stone2.active=true;
			menuTargetsStoneAdd.get(0).mSource.stone2.stoneIcon=stoneIcon;
			menuTargetsStoneAdd.get(0).mSource.stone2.stoneIconSelect=stoneIconSelect;
			menuTargetsStoneAdd.get(0).mSource.stone2.type=type;
			menuTargetsStoneAdd.get(0).mSource.stone2.value=value;
			menuTargetsStoneAdd.get(0).mSource.stone2.price=stonePrice;
			menuTargetsStoneAdd.get(0).mSource.stone2.stoneLevel=stoneLevel;
		}
		else if(menuTargetsStoneAdd.get(0).mSource.stone3.active==false && menuTargetsStoneAdd.get(0).mSource.itemNumStones>=3){
			menuTargetsStoneAdd.get(0).mSource.stone3.active=true;
			menuTargetsStoneAdd.get(0).mSource.stone3.stoneIcon=stoneIcon;
			menuTargetsStoneAdd.get(0).mSource.stone3.stoneIconSelect=stoneIconSelect;
			menuTargetsStoneAdd.get(0).mSource.stone3.type=type;
			menuTargetsStoneAdd.get(0).mSource.stone3.value=value;
			menuTargetsStoneAdd.get(0).mSource.stone3.price=stonePrice;
			menuTargetsStoneAdd.get(0).mSource.stone3.stoneLevel=stoneLevel;
		}
		else if(menuTargetsStoneAdd.get(0).mSource.stone4.active==false && menuTargetsStoneAdd.get(0).mSource.itemNumStones==4){
			menuTargetsStoneAdd.get(0).mSource.stone4.active=true;
			menuTargetsStoneAdd.get(0).mSource.stone4.stoneIcon=stoneIcon;
			menuTargetsStoneAdd.get(0).mSource.stone4.stoneIconSelect=stoneIconSelect;
			menuTargetsStoneAdd.get(0).mSource.stone4.type=type;
			menuTargetsStoneAdd.get(0).mSource.stone4.value=value;
			menuTargetsStoneAdd.get(0).mSource.stone4.price=stonePrice;
			menuTargetsStoneAdd.get(0).mSource.stone4.stoneLevel=stoneLevel;
		}
		else
			return;
		// The consumed stone is removed from dragAndDrop, the stage and menuSourceAll, and its
		// slot is cleared. The wearable remains in slot 0 with its updated sockets.
		dragAndDrop.removeSource(menuTargetsStoneAdd.get(1).mSource.source);
		menuTargetsStoneAdd.get(1).mSource.imageButton.remove();
		menuSourceAll.remove(menuTargetsStoneAdd.get(1).mSource);
		menuTargetsStoneAdd.get(1).mSource=null;
		menuTargetsStoneAdd.get(1).payload=null;

	}

	// Stone remove
	public void createStoneRemove(float posX, float posY, float width, float height, String targetIcon,float targetPosY,
								  String shopTitle, String shopText, float buttonWidth, String buttonText,
								  float buttonTextSize, Color buttonTextColor, String buttonUpTex, String buttonDownTex,Group group) {

		float localSizeX=group.getWidth()/100*width;
		float localSizeY=group.getHeight()/100*height;
		float localPosX=(group.getWidth()-localSizeX)/100*posX;
		float localPosY=(group.getHeight()-localSizeY)/100*(100-posY);
		groupStoneRemove=new Group();
		groupStoneRemove.setBounds(localPosX, localPosY, localSizeX, localSizeY);
		if(debugging) gameControlLocal.paintRectangle(0, 0, groupStoneRemove.getWidth(), groupStoneRemove.getHeight(), Color.RED,groupStoneRemove);
		group.addActor(groupStoneRemove);

		Label titleText = gameControlLocal.new ShLabel(shopTitle, 0.0005f,Color.BLACK,false);
		Label description=gameControlLocal.new ShLabel(shopText, 0.0004f, Color.BLACK,false);

		Table ShopTextTable = new Table();
		ShopTextTable.add(titleText).center();
		ShopTextTable.row();
		ShopTextTable.add(description).left();
		ShopTextTable.pack();
		ShopTextTable.setX(groupStoneRemove.getWidth()/2-ShopTextTable.getWidth()/2);
		ShopTextTable.setY(groupStoneRemove.getHeight()-ShopTextTable.getHeight());
		groupStoneRemove.addActor(ShopTextTable);

		float percentTargetSize=gameControlLocal.getWidthPercentage(targetSize,groupStoneRemove);
		menuTargetsStoneRemove =new ArrayList<menuTargets>();

		// The panel has a single slot, index 0, which removeStone reads.
		final int targetIdOne=menuTargetsStoneRemove.size(); // id needs to be final
		menuTargets localTargetWearable = new menuTargets();
		localTargetWearable.payload = null;
		// Centred horizontally (x 50) at targetPosY percent from the top.
		localTargetWearable.image = gameControlLocal.new ShImage(targetIcon,50,100-targetPosY,percentTargetSize,0,groupStoneRemove);
		menuTargetsStoneRemove.add(localTargetWearable);
		dragAndDrop.addTarget(new Target(localTargetWearable.image) {
			public boolean drag(Source source, Payload payload ,float x,float y,int pointer) {
				// Uses the same wearable test as the add panel: empty or same payload, and
				// ifWearables true.
				if ((menuTargetsStoneRemove.get(targetIdOne).payload != null && menuTargetsStoneRemove.get(targetIdOne).payload != payload) ||
						getSourceValuesFromId(source.getActor().getName(),menuSourceAll).ifWearables==false) {
					getActor().setColor(Color.RED);
					return false;
				} else {
					getActor().setColor(Color.GREEN);
					return true;
				}
			}
			public void reset(Source source, Payload payload) { getActor().setColor(Color.WHITE); }
			public void drop(Source source, Payload payload,float x,float y,int pointer) {
				resetSourceFromTargets(payload,menuTargetsAll);
				resetSourceFromTargets(payload,menuTargetsStoneRemove);
				menuTargetsStoneRemove.get(targetIdOne).payload = payload;
				menuTargetsStoneRemove.get(targetIdOne).mSource=getSourceValuesFromId(source.getActor().getName(),menuSourceAll);
			}
		});

		TextButton removeStones= gameControlLocal.new ShTextButton(buttonUpTex, buttonDownTex, buttonText, buttonTextSize, buttonTextColor,50,0, buttonWidth, 0.0f,groupStoneRemove,false);
		removeStones.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				removeStone();
			}
		});
	}
	/**
	 * Does nothing when the slot is empty.
	 */
	private void removeStone(){
		if(menuTargetsStoneRemove.get(0).mSource==null)return;
		int itemStoneNum=0;
		int numFreeTarget=getNumFreeTarget(menuTargetsAll);
		if(menuTargetsStoneRemove.get(0).mSource.stone1.active) itemStoneNum++;
		if(menuTargetsStoneRemove.get(0).mSource.stone2.active) itemStoneNum++;
		if(menuTargetsStoneRemove.get(0).mSource.stone3.active) itemStoneNum++;
		if(menuTargetsStoneRemove.get(0).mSource.stone4.active) itemStoneNum++;
		// Needs one free inventory slot beyond the stones being returned; for example, two active
		// stones need at least three free slots. Otherwise nothing happens.
		if(itemStoneNum+1<=numFreeTarget) {
			// All four sockets are passed, and addStoneToInventory skips the inactive ones and
			// deactivates the rest. The wearable stays in the slot.
			addStoneToInventory(menuTargetsStoneRemove.get(0).mSource.stone1);
			addStoneToInventory(menuTargetsStoneRemove.get(0).mSource.stone2);
			addStoneToInventory(menuTargetsStoneRemove.get(0).mSource.stone3);
			addStoneToInventory(menuTargetsStoneRemove.get(0).mSource.stone4);
			System.out.println("Starting removing stones "+itemStoneNum+"--"+numFreeTarget);
		}
	}
	/**
	 * Builds four new menuStone objects with copied fields, so the new inventory entry gets socket
	 * objects of its own rather than the ones held by the removed source.
	 */
	private void addItemToInventory(menuSource source){
		menuStone stone1 =new menuStone();
		stone1.active=source.stone1.active;
		stone1.type=source.stone1.type;
		stone1.value=source.stone1.value;
		stone1.stoneLevel=source.stone1.stoneLevel;
		stone1.price=source.stone1.price;
		stone1.stoneIcon=source.stone1.stoneIcon;
		stone1.stoneIconSelect=source.stone1.stoneIconSelect;

		menuStone stone2 =new menuStone();
		stone2.active=source.stone2.active;
		stone2.type=source.stone2.type;
		stone2.value=source.stone2.value;
		stone2.stoneLevel=source.stone2.stoneLevel;
		stone2.price=source.stone2.price;
		stone2.stoneIcon=source.stone2.stoneIcon;
		stone2.stoneIconSelect=source.stone2.stoneIconSelect;

		menuStone stone3 =new menuStone();
		stone3.active=source.stone3.active;
		stone3.type=source.stone3.type;
		stone3.value=source.stone3.value;
		stone3.stoneLevel=source.stone3.stoneLevel;
		stone3.price=source.stone3.price;
		stone3.stoneIcon=source.stone3.stoneIcon;
		stone3.stoneIconSelect=source.stone3.stoneIconSelect;

		menuStone stone4 =new menuStone();
		stone4.active=source.stone4.active;
		stone4.type=source.stone4.type;
		stone4.value=source.stone4.value;
		stone4.stoneLevel=source.stone4.stoneLevel;
		stone4.price=source.stone4.price;
		stone4.stoneIcon=source.stone4.stoneIcon;
		stone4.stoneIconSelect=source.stone4.stoneIconSelect;

		// Re-creates the item in the inventory from its stats, type, text, price, level, socket
		// count, icons and the copied sockets.
		addInventorySourceLocal(source.mValue.armor ,
				source.mValue.damage ,
				source.mValue.live ,
				source.mValue.livePerHit ,
				source.mValue.speed ,
				source.mValue.extraGold,
				source.mValue.experience,
				source.mValue.power ,
				source.mValue.attackSpeed ,
				source.type,
				source.stuffText ,
				source.price,
				source.itemLevel,
				source.itemNumStones,
				source.sourceIcon,
				source.sourceIconSelect,
				groupInventory,false,0,menuTargetsAll,stone1,stone2,stone3,stone4);
	}
	/**
	 * Maps the stone kind to its stat position in addInventorySource: live is the third value,
	 * livePerHit the fourth and power the eighth, with level and price carried over and no
	 * sockets.
	 */
	private void addStoneToInventory(menuStone stone){
		if(stone.active){
			if(stone.type==stoneType.LIVE)
				addInventorySource(0,0,stone.value,0,0,0,0,0,0,
						sourceType.STONE,stone.price, stone.stoneLevel,0,
						stone.stoneIcon,stone.stoneIconSelect);
			else if(stone.type==stoneType.POWER)
				addInventorySource(0,0,0,0,0,0,0,stone.value,0,
						sourceType.STONE,stone.price, stone.stoneLevel,0,
						stone.stoneIcon,stone.stoneIconSelect);
			else if(stone.type==stoneType.LIVEHIT)
				addInventorySource(0,0,0,stone.value,0,0,0,0,0,
						sourceType.STONE,stone.price, stone.stoneLevel,0,
						stone.stoneIcon,stone.stoneIconSelect);

			// The socket is marked inactive even when type matches none of the three kinds, in
			// which case no item was created.
			stone.active=false;
		}
	}

}
