/*
 * A scene2d actor drawn over a Box2D dynamic circle body, the two linked by fixture user data so
 * that a ray-cast hit can be mapped back to its checker. Input code sets the touch-down and
 * dragged points while isDragScale is true. draw then renders the aiming arrow, casts a ray along
 * the shot vector to find the checker under attack, and marks that checker. update fires the shot
 * as an impulse, and setTouchDownPosition must be called first because update reads that point
 * without a null check.
 */
package com.zalveto.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameChecker extends Actor {
	
	/**
	 * Type values also form texture names such as "txtArrow0", and direction values scale the
	 * arrow height, so -1 flips the arrow.
	 */
	public static final Integer TYPE_RED = 0;
	public static final Integer TYPE_WHITE = 1;
	public static final Integer TYPE_DIRECTION_UP = 1;
	public static final Integer TYPE_DIRECTION_DOWN = -1;
	//radius of checker
	private float SIZE_RADIUS;
	// --- box2d setup ------------------------------------
	private Body bdBox;
	public Fixture fxtCheckerFixture;
	private World wWorld;
	private GameWorld gwWorld;
	// ----------------------------------------------------
	private Vector2 vct2DraggedPosition;
	private Vector2 vct2TouchDownPosition;
	public boolean isDragScale = false;
	private Integer iType;
	private Integer iDirection;
	private GameChecker gcChecker;
	
	public GameChecker(GameWorld gameWorld, Vector2 position, Integer type, Integer direction){
		this.iType = type;
		this.iDirection = direction;
		this.wWorld = gameWorld.getWorld();
		this.gwWorld = gameWorld;
		// The radius is kept in screen pixels, and init converts it to physics units for the
		// shape.
		this.SIZE_RADIUS = this.gwWorld.getSizeRadius();
		this.init(position);
		// Offsets the actor by the radius so its bottom-left corner bounds the circle whose center
		// is position.
		setPosition(position);
		setSize(SIZE_RADIUS*2, SIZE_RADIUS*2);
	}
	
	public void init(Vector2 position){
		
		CircleShape csCircle = new CircleShape();
		csCircle.setRadius(gwWorld.convertToWorld(SIZE_RADIUS));

		FixtureDef fxtDef = new FixtureDef();
		fxtDef.shape = csCircle;
		fxtDef.density = 20;
		fxtDef.restitution = 0.9f;
		
		BodyDef bddDef = new BodyDef();
		// position is in physics units, and setPosition converts it to screen pixels.
		bddDef.position.set(position);
		bddDef.bullet = true;
		bddDef.fixedRotation = true;
		bddDef.linearDamping = 7f;
		bddDef.type = BodyDef.BodyType.DynamicBody;
		
		bdBox = wWorld.createBody(bddDef);
		bdBox.resetMassData();

		fxtCheckerFixture = bdBox.createFixture(fxtDef);
		fxtCheckerFixture.setUserData(this);
		
		// Box2D copies the shape into the fixture, so the local shape can be freed here.
		csCircle.dispose();
	}
	
	public Vector2 getBodyPosition(){
		return bdBox.getPosition();
	}
	
	public void setPosition(Vector2 pos) {
		super.setPosition(gwWorld.convertToScreen(pos.x) - SIZE_RADIUS, gwWorld.convertToScreen(pos.y) - SIZE_RADIUS);
	}
	
	public Integer getType(){
		return iType;
	}
	
	public Body getBody() {
		return bdBox;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (bdBox != null) {
			Sprite spr = gwWorld.getCheckerSprite(iType);
			float fArrowAngle;
			float txtCheckerRadius = spr.getWidth()/2;
			if (isDragScale &&
				vct2DraggedPosition != null &&
				vct2TouchDownPosition != null) {
				
				TextureRegion arrow = gwWorld.getTextureByName("txtArrow" + Integer.toString(iType));
				float fDist = (float)GameUtilities.Calc.distance(vct2DraggedPosition.x, vct2DraggedPosition.y, vct2TouchDownPosition);
				// Arrow length is capped, so a 450-pixel drag draws a 300-pixel arrow.
				float fHeightArrow = (fDist > 300f ? 300f : fDist);
				
				// A drag no longer than the sprite radius draws no arrow and casts no ray.
				if(fHeightArrow > txtCheckerRadius) {
					float fWidthArrow = gwWorld.getDisplay().dpsToPixels(30f);
					fArrowAngle = arrowAngle(vct2DraggedPosition.x, vct2DraggedPosition.y, vct2TouchDownPosition);
					Vector2 arrowPosition = arrowPosition(
							getX() + SIZE_RADIUS - fWidthArrow/2,
							getY() + SIZE_RADIUS, fArrowAngle);
					
					// With the origin at the centre of the arrow's base, the arrow pivots on the
					// checker, and a negative height for direction -1 draws it pointing the other
					// way.
					batch.draw(arrow, 
							arrowPosition.x, arrowPosition.y,
							fWidthArrow/2, 0,
							fWidthArrow, fHeightArrow * iDirection,
							1f, 1f, fArrowAngle);
					
					gwWorld.setArrowAngle(fArrowAngle);
					
					World world = getGameWorld().getWorld();
					Vector2 _pos = bdBox.getPosition();
					// Doubles the drag vector, and control inversion reverses it.
					int k = (gwWorld.getGame().isControlInversion ? -2 :  2);
					// Same vector as the impulse in update(), laid off from the body, so the aimed
					// target matches the shot.
					world.rayCast(gwWorld.getRayCallBack(), _pos, new Vector2 (
							_pos.x + k*(vct2DraggedPosition.x - SIZE_RADIUS), _pos.y + k*vct2DraggedPosition.y)
							);
					
					gcChecker = gwWorld.getAttackChecker();
					if (gcChecker != null)
					{
						TextureRegion front = gwWorld.getTextureByName("checkerFront" + Integer.toString(gcChecker.getType()));
						
						float xOfst = gwWorld.getDisplay().dpsToPixels(24f);
						float yOfst = gwWorld.getDisplay().dpsToPixels(30f);
						float fYc = SIZE_RADIUS + gwWorld.getDisplay().dpsToPixels(30f) - front.getRegionHeight();
						
						// Adds a half turn for checkers whose direction is not positive, on top of
						// the half turn already added in arrowAngle.
						if (iDirection <= 0 ) fArrowAngle = fArrowAngle + 180;
						
						batch.draw(front, 
								gcChecker.getX() - xOfst,  gcChecker.getY() - yOfst,
								front.getRegionWidth()/2f, front.getRegionHeight() + fYc,
								front.getRegionWidth(), front.getRegionHeight(),
								1, 1, fArrowAngle);		
					}
				}
						
			}
			
			// The checker is drawn after the arrow, so it covers the arrow's base.
			Vector2 pos = getBodyPosition();
			batch.draw(spr,
					 gwWorld.convertToScreen(pos.x) - txtCheckerRadius,
					 gwWorld.convertToScreen(pos.y) - txtCheckerRadius,
					 txtCheckerRadius*2, txtCheckerRadius*2);
		}
	}
	
	public void update(float x, float y) {
		if(bdBox.isActive() && isDragScale){
			float dist = (float)GameUtilities.Calc.distance(x, y, vct2TouchDownPosition);
			// A release point closer than the radius to the touch-down point fires nothing. With
			// radius 40, k 2, x 140 and y 60, the impulse is (200, 120), applied at the centre so
			// it adds no spin.
			if (dist >= SIZE_RADIUS) {
				Vector2 pos = bdBox.getPosition();
				int k = (gwWorld.getGame().isControlInversion ? -2 :  2);				
				bdBox.applyLinearImpulse(k*(x - SIZE_RADIUS), k*y, pos.x, pos.y, true);
				// The counter and the motion flag change only when a shot is fired.
				gwWorld.setCurrentCount();
				gwWorld.setIsMotion(true);
			}
		}
	}
	
	public void setDraggedPosition(float x, float y) {
		vct2DraggedPosition = new Vector2(x,y);
	}
	
	public void setTouchDownPosition(float x, float y) {
		vct2TouchDownPosition = new Vector2(x,y);
	}
	
	private float arrowAngle(float x, float y, Vector2 point) {
		// Converts atan2 to degrees and subtracts 90, so dragging straight up from the touch-down
		// point gives 0. A non-positive direction and control inversion each add 180, and both
		// together give 360, which is the same as 0.
		float fAngle = (float)(MathUtils.atan2(y-point.y, x-point.x)/MathUtils.degreesToRadians - 90);
		if (iDirection <= 0 ) fAngle = fAngle + 180;
		if (gwWorld.getGame().isControlInversion) fAngle += 180;
		return fAngle;
	}
	
	private Vector2 arrowPosition(float x, float y, float angle) {
		// Rotates the offset by -90 or -270 degrees depending on direction, and R places the arrow
		// base 10 dp inside the rim.
		float fAngle = (iDirection < 0 ? angle - 90 : angle - 270);
		float fAngInRadians = fAngle*MathUtils.degreesToRadians;
		float R = SIZE_RADIUS - gwWorld.getDisplay().dpsToPixels(10f);
		float _x = x + R * MathUtils.cos(fAngInRadians);
		float _y = y + R * MathUtils.sin(fAngInRadians);
		
		return new Vector2(_x,_y);
	}
	
	public GameWorld getGameWorld() {
		return gwWorld;
	}
	
	public int getDirection(){
		return iDirection;
	}

}
