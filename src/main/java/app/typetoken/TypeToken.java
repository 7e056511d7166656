/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous subclass
 * such as new TypeToken<List<String>>(){} or from an explicit Type. Both constructors canonicalize
 * the type with Gson's internal helpers, then derive the raw class and a cached hash from it.
 * Equality compares the canonical types, so equal types give equal tokens.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type runtimeType;
    public final int hash;

    public TypeToken(){
        //获取带泛型信息的父类
        final Type clazz = getClass().getGenericSuperclass();
        //如果为class，说明没有泛型参数，获取不到泛型类型，报错
        if (clazz instanceof Class) {
            // Thrown by a direct new TypeToken<X>() without a subclass body, because the generic
            // superclass is then the plain Class Object and X is erased.
            throw new RuntimeException("Missing type parameter.");
        }
        //否则为参数化类型，获取到所有参数的类型，并获取第一个
        //通过 $Gson$Types.canonicalize方法，确定当前类型 runtimeType
        this.runtimeType = $Gson$Types.canonicalize(((ParameterizedType) clazz).getActualTypeArguments()[0]);
        //获取到原始类型
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        //获取到运行时hashCode
        this.hash = this.runtimeType.hashCode();
    }

    public TypeToken(Type type){
        // A null type fails here with NullPointerException before any work is done.
        type = Objects.requireNonNull(type);
        this.runtimeType = $Gson$Types.canonicalize(type);
        //获取到原始类型
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        //获取到运行时hashCode
        this.hash = this.runtimeType.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        //instanceof用于判断前面的对象是否是后面的类，或者其子类、实现类的实例
        return obj instanceof TypeToken<?> && $Gson$Types.equals(this.runtimeType, ((TypeToken<?>) obj).runtimeType);
    }

    @Override
    public final int hashCode() {
        // Computed once in the constructor from the canonical type, so repeated calls do not
        // recompute it.
        return this.hash;
    }

    /**
     * 转换为字符串
     */
    @Override
    public final String toString() {
        // Renders the canonical type, for example with its generic arguments included.
        return $Gson$Types.typeToString(this.runtimeType);
    }
}
