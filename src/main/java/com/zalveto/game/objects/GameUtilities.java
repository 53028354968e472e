/*
 * Static Euclidean distance helpers for two points, given as two vectors or as x, y and a vector;
 * the result does not depend on argument order.
 */
package com.zalveto.game.objects;

import com.badlogic.gdx.math.Vector2;

public class GameUtilities {
	
	public static class Calc {
		public static double distance (Vector2 begin, Vector2 end) {
			float x = begin.x - end.x;
			float y = begin.y - end.y;
			return Math.sqrt(x*x + y*y);
		}
		
		public static double distance (float x, float y, Vector2 vector) {
			float _x = vector.x - x;
			float _y = vector.y - y;
			return Math.sqrt(_x*_x + _y*_y);
		}
	}
	

}
